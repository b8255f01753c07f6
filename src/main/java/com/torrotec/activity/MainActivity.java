/*
 * Hosts the app's tab fragments in one container and switches among them by hiding the visible
 * ones and then showing or adding the chosen one, so a hidden tab keeps its view. onCreate wires
 * the tab bar, restores a stored login through DownloadDao, starts push and the version task,
 * registers the home-key watcher and opens startTab. Tab 4 is served by one of two fragments,
 * picked again on every selection from the login state. Other screens reach this activity through
 * the static instance to refresh the homepage or share after an upload, and to put the user's
 * homepage in place of the login page after a login.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.torrotec.R;
import com.torrotec.dialog.ShareDialog;
import com.torrotec.homepage.DiscoverFragment;
import com.torrotec.homepage.HomeFragment;
import com.torrotec.homepage.HostFragment;
import com.torrotec.homepage.MyHomepageFragment;
import com.torrotec.homepage.PersonFragment;
import com.torrotec.homepage.TopicFragment;
import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;
import com.torrotec.task.InstallVersionTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.DownloadDao;
import com.torrotec.util.HomeKeyWatcher;
import com.torrotec.util.PlayerManager;
import com.torrotec.util.PushHelper;

/**
 * 主界面: the five tabs (0 home, 1 square, 2 record, 3 discover, 4 person) switched by hide/show,
 * and the start-up work nothing else starts (version check, auto-login, push, player).
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this activity, so a
	 * newer activity is not cleared by an older one; the static helpers check it for null first.
	 */
	public static MainActivity instance = null;
	// 服务器上的最新版本号, null until InstallVersionTask answers
	public static String latestVersion = null;
	// 启动后要显示的标签页 (set to 4 by a push notification tap)
	public static int startTab = 0;
	// 定位信息 (Province, City, District, Latitude, Longitude) from Splash/Guide or Discover
	private static Bundle intentExtras = null;

	/**
	 * Set to the tab shown before the last switch; when the login prompt opens for the record tab
	 * it holds the tab that was shown, for the dialog's listeners.
	 */
	int previousTab = 0;
	/**
	 * -1 until the first selectTab, so the first previousTab is -1.
	 */
	private int currentTab = -1;

	View homeImageView = null;
	View topicsImageView = null;
	private View recordImageView = null;
	View discoverImageView = null;
	View personImageView = null;

	/**
	 * Built anew each time a logged-out user picks the record tab.
	 */
	Dialog confirmDialog = null;
	/**
	 * When true, the next onResume skips the follow-count refresh once and clears the flag.
	 */
	public boolean skipFocusRefresh = false;

	/**
	 * Indexed by tab; slot 4 is re-pointed on every tab-4 selection to personFragment or
	 * myHomepageFragment, so those two also have their own fields.
	 */
	private Fragment[] fragments = new Fragment[5];
	private PersonFragment personFragment = null;
	private MyHomepageFragment myHomepageFragment = null;

	/**
	 * Receives the answer of the InstallVersionTask started in onCreate.
	 */
	private Handler mainHandler = new MainHandler(this);
	private HomeKeyWatcher homeKeyWatcher = null;

	public static Bundle getIntentExtras() {
		return intentExtras;
	}

	public void setIntentExtras(Bundle extras) {
		intentExtras = extras;
	}

	/**
	 * After an upload: the person page loads its videos again when it is next shown.
	 */
	public static void requestPersonRefresh() {
		// getView() is null until the fragment builds its view, so in that case reload is deferred
		// through needsRefresh instead of being called; with no activity or no homepage nothing
		// happens.
		if (instance != null && instance.myHomepageFragment != null) {
			if (instance.myHomepageFragment.getView() != null) {
				instance.myHomepageFragment.reload();
			} else {
				instance.myHomepageFragment.needsRefresh = true;
			}
		}
	}

	/** The submit screen's share targets, in its order, as the share dialog's icons. */
	private static final int[] SHARE_TARGETS = { R.id.weixinIcon, R.id.quanIcon, R.id.weiboIcon, R.id.qqIcon,
			R.id.qqZoneIcon, R.id.sinaIcon };

	/**
	 * After an upload: shares the new video straight to the target picked on the submit screen.
	 */
	public static void share(int platformPos, int vid, String thumbUrl, String title, String desc) {
		// A negative position means no target was picked; otherwise it indexes SHARE_TARGETS, e.g.
		// 2 clicks the weibo icon.
		if (platformPos < 0 || instance == null) {
			return;
		}
		ShareDialog shareDialog = new ShareDialog(instance, R.style.videoShareDialog, vid, thumbUrl, title, desc);
		// create() builds the dialog's views without show() being called, so findViewById can
		// reach the icon and performClick runs its handler.
		shareDialog.create();
		shareDialog.findViewById(SHARE_TARGETS[platformPos]).performClick();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned before anything else so static helpers called during start-up find this
		// activity.
		instance = this;
		setContentView(R.layout.activity_main);
		// onNewIntent replaces these only when the new intent has extras, so earlier location
		// extras survive an intent without any.
		intentExtras = getIntent().getExtras();

		homeImageView = findViewById(R.id.homeTabView);
		topicsImageView = findViewById(R.id.topicsTabView);
		recordImageView = findViewById(R.id.recordTabView);
		discoverImageView = findViewById(R.id.discoverTabView);
		personImageView = findViewById(R.id.personTabView);
		homeImageView.setOnClickListener(this);
		topicsImageView.setOnClickListener(this);
		recordImageView.setOnClickListener(this);
		discoverImageView.setOnClickListener(this);
		personImageView.setOnClickListener(this);

		PlayerManager.getInstance().initPlayer();

		// 自动登录
		DownloadDao downloadDao = DownloadDao.getInstance(this);
		// Restores the session only when none is active and the stored login status is 1; if no
		// stored profile loads, the user stays logged out.
		if (!UserSession.getInstance().isLoggedIn() && downloadDao.getLoginStatus() == 1) {
			KtvUser user = downloadDao.loadPersonPage();
			if (user != null) {
				UserSession.getInstance().login(user);
			}
		}

		// The API key is read through PushHelper under the name "api_key".
		PushManager.startWork(getApplicationContext(), PushConstants.LOGIN_TYPE_API_KEY,
				PushHelper.getMetaDataString(this, "api_key"));

		// Runs asynchronously with the device id and phone model and reports to mainHandler.
		new InstallVersionTask(mainHandler, CommonUtil.getDeviceId(), CommonUtil.getPhoneModel(), 1).execute();

		// Registered here and unregistered in onDestroy.
		homeKeyWatcher = new HomeKeyWatcher(this);
		homeKeyWatcher.setListener(new MainTaskListener(this));
		homeKeyWatcher.register();

		// startTab is used once: reset to 0 so a later start opens the home tab unless something
		// sets it again.
		selectTab(startTab);
		startTab = 0;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent.getExtras() != null) {
			intentExtras = intent.getExtras();
		}
		// Only a pending non-home tab switches; with startTab 0 the current tab stays.
		if (startTab != 0) {
			selectTab(startTab);
			startTab = 0;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.homeTabView) {
			selectTab(0);
		} else if (id == R.id.topicsTabView) {
			selectTab(1);
		} else if (id == R.id.recordTabView) {
			selectTab(2);
		} else if (id == R.id.discoverTabView) {
			selectTab(3);
		} else if (id == R.id.personTabView) {
			selectTab(4);
		}
	}

	/**
	 * Shows tab 0-4. The record tab asks a logged-out user to log in first; tab 4 is the login page
	 * when logged out and the user's homepage when logged in.
	 */
	public void selectTab(int tab) {
		boolean loggedIn = UserSession.getInstance().isLoggedIn();
		// Logged-out record tab: showTabIcons(2) shows all four icons unselected, the login prompt
		// opens and currentTab is left as it was.
		if (tab == 2 && !loggedIn) {
			previousTab = currentTab;
			showTabIcons(2);
			showConfirmDialog();
			return;
		}
		if (tab == 4) {
			// A homepage left from a logged-in session is removed, so the next login builds a new
			// one for the new user.
			if (!loggedIn && myHomepageFragment != null) {
				removeFragment(myHomepageFragment);
				myHomepageFragment = null;
			}
			fragments[4] = loggedIn ? getMyHomepageFragment() : getPersonFragment();
		} else if (fragments[tab] == null) {
			fragments[tab] = createFragment(tab);
		}

		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		// Every known fragment other than the target that is added and visible is hidden, e.g.
		// going from tab 0 to 3 hides HomeFragment and adds or shows DiscoverFragment in the same
		// transaction.
		for (Fragment fragment : new Fragment[] { fragments[0], fragments[1], fragments[2], fragments[3], personFragment, myHomepageFragment }) {
			if (fragment != null && fragment != fragments[tab] && fragment.isAdded() && !fragment.isHidden()) {
				transaction.hide(fragment);
			}
		}
		// The first visit adds the fragment to the container; later visits only show it again.
		if (!fragments[tab].isAdded()) {
			transaction.add(R.id.mainFragmentContainer, fragments[tab]);
		} else {
			transaction.show(fragments[tab]);
			if (tab == 3) {
				// Shown again: a user who declined the location is asked again.
				((DiscoverFragment) fragments[3]).promptLocation();
			}
		}
		// commitAllowingStateLoss lets a switch run after state is saved, e.g. from
		// onActivityResult, without throwing; executePendingTransactions applies it at once so
		// isAdded and isHidden are current on the next call.
		transaction.commitAllowingStateLoss();
		getFragmentManager().executePendingTransactions();

		// previousTab must take currentTab before currentTab is overwritten.
		previousTab = currentTab;
		currentTab = tab;
		showTabIcons(tab);
	}

	/**
	 * Tab 4 never gets here, so the default case serves tab 3.
	 */
	private Fragment createFragment(int tab) {
		switch (tab) {
		case 0:
			return new HomeFragment();
		case 1:
			return new TopicFragment();
		case 2:
			return new HostFragment();
		default:
			return new DiscoverFragment();
		}
	}

	private PersonFragment getPersonFragment() {
		if (personFragment == null) {
			personFragment = new PersonFragment();
		}
		return personFragment;
	}

	/**
	 * A new homepage is bound to the session user with the flag true and marked to load.
	 */
	private MyHomepageFragment getMyHomepageFragment() {
		if (myHomepageFragment == null) {
			myHomepageFragment = new MyHomepageFragment();
			myHomepageFragment.setUser(UserSession.getInstance().getUser(), true);
			myHomepageFragment.needsRefresh = true;
		}
		return myHomepageFragment;
	}

	/**
	 * A fragment that was never added needs no removal; otherwise the removal is applied at once
	 * so the field can be replaced right after.
	 */
	private void removeFragment(Fragment fragment) {
		if (fragment.isAdded()) {
			getFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
			getFragmentManager().executePendingTransactions();
		}
	}

	/**
	 * Only four icons change; there is no record icon state here, so tab 2 leaves all four
	 * unselected.
	 */
	private void showTabIcons(int tab) {
		homeImageView.setBackgroundResource(tab == 0 ? R.drawable.home_tab_sel : R.drawable.home_tab_nor);
		topicsImageView.setBackgroundResource(tab == 1 ? R.drawable.square_tab_sel : R.drawable.square_tab_nor);
		discoverImageView.setBackgroundResource(tab == 3 ? R.drawable.discover_tab_sel : R.drawable.discover_tab_nor);
		personImageView.setBackgroundResource(tab == 4 ? R.drawable.person_tab_sel : R.drawable.person_tab_nor);
	}

	/**
	 * Reuses the delete-confirm layout, retitled to ask for a login; yes goes to TabSelectListener
	 * and cancel to TabResetClickListener.
	 */
	private void showConfirmDialog() {
		confirmDialog = new Dialog(this, R.style.roundedDialog);
		confirmDialog.setContentView(R.layout.delete_confirm_dialog);
		TextView titleView = (TextView) confirmDialog.findViewById(R.id.delete_confirm_title);
		TextView yesView = (TextView) confirmDialog.findViewById(R.id.delete_confirm_yes);
		TextView cancelView = (TextView) confirmDialog.findViewById(R.id.delete_confirm_cancel);
		titleView.setText(R.string.loginFirstText);
		yesView.setText(R.string.loginText);
		yesView.setOnClickListener(new TabSelectListener(this));
		cancelView.setOnClickListener(new TabResetClickListener(this));
		confirmDialog.show();
	}

	/**
	 * After a login: the user's homepage takes the place of the login page on tab 4.
	 */
	public void switchToProfile(Bundle bundle) {
		// An earlier homepage is removed so the new one, for the user stored under "paiUser",
		// replaces it.
		if (myHomepageFragment != null) {
			removeFragment(myHomepageFragment);
		}
		myHomepageFragment = new MyHomepageFragment();
		myHomepageFragment.setArgs(bundle);
		myHomepageFragment.setUser((KtvUser) bundle.getSerializable("paiUser"), true);
		myHomepageFragment.needsRefresh = true;
		// The login page is hidden before the switch. selectTab(4) then shows the homepage only if
		// UserSession already reports a login.
		if (personFragment != null && personFragment.isAdded()) {
			getFragmentManager().beginTransaction().hide(personFragment).commitAllowingStateLoss();
		}
		selectTab(4);
	}

	/**
	 * 新浪微博登录: the authorisation result goes to the login page as message 100.
	 */
	public void loginWithWeibo() {
		// getPersonFragment creates the login page when needed, so its loginHandler exists to take
		// the result.
		new WeiboLogin(this, getPersonFragment().loginHandler).authorize();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 666 is passed on to the record tab's fragment when it exists; 789 and 1003 are
		// handled here, and other codes are ignored.
		switch (requestCode) {
		case 666:
			if (fragments[2] != null) {
				fragments[2].onActivityResult(requestCode, resultCode, data);
			}
			break;
		case 789:
			// 注册成功
			if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
				switchToProfile(data.getExtras());
			}
			break;
		case 1003:
			// 退出登录
			if (resultCode == RESULT_OK) {
				// selectTab(4) checks the login again, so after a logout it removes the homepage
				// and shows the login page.
				selectTab(4);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (skipFocusRefresh) {
			skipFocusRefresh = false;
		} else if (myHomepageFragment != null && myHomepageFragment.getView() != null) {
			myHomepageFragment.refreshFocusCount();
		}
	}

	@Override
	protected void onDestroy() {
		// The home tab's list and the homepage's list are saved through DownloadDao; a missing
		// fragment or a null list skips that save.
		super.onDestroy();
		// 缓存首页和个人视频列表
		DownloadDao downloadDao = DownloadDao.getInstance(this);
		if (fragments[0] != null && ((HomeFragment) fragments[0]).getVideoList() != null) {
			downloadDao.saveHomePages(((HomeFragment) fragments[0]).getVideoList());
		}
		if (myHomepageFragment != null && myHomepageFragment.getVideoList() != null) {
			downloadDao.savePersonVideoPages(myHomepageFragment.getVideoList());
		}
		if (homeKeyWatcher != null) {
			homeKeyWatcher.unregister();
		}
		if (instance == this) {
			instance = null;
		}
	}
}

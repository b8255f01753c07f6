/*
 * Opens another user's homepage, passing that user's nickname and uid as extras, and waits for the
 * header profile text to arrive from the server. One test checks the header defaults, loads both
 * tabs, follows the user and then destroys the activity to see its request pool shut down. Another
 * reports the user through the more menu and its confirm dialog. The last checks that tapping the
 * head photo shows it at full screen width on an xhdpi configuration.
 */
package com.torrotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.ServerTestBase;
import com.torrotec.ServerUsers;
import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;

public class TaPersonalHomepageActivityTest extends ServerTestBase {

	@After
	public void logout() {
		UserSession.getInstance().logout();
	}

	/**
	 * Kept from open, so a test can drive later lifecycle steps such as destroy on the same
	 * activity.
	 */
	private ActivityController<TaPersonalHomepageActivity> controller;

	private TaPersonalHomepageActivity open(KtvUser target) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaPersonalHomepageActivity.class);
		intent.putExtra("username", target.nickName);
		intent.putExtra("getinfouid", target.uid);
		controller = Robolectric.buildActivity(TaPersonalHomepageActivity.class, intent).setup();
		TaPersonalHomepageActivity activity = controller.get();
		// The header is the tab group's parent; its profile text stays empty until the user info
		// reply is shown, which is what open waits for.
		View header = (View) activity.tabGroup.getParent();
		waitFor(() -> ((TextView) header.findViewById(R.id.taHomepageProfile)).getText().length() > 0);
		return activity;
	}

	@Test
	public void headerAndBothTabsLoadAndFollowReachesTheServer() throws Exception {
		KtvUser me = ServerUsers.loginNew(server, "viewer01", "看客一号");
		KtvUser her = ServerUsers.register(server, "target01", "主播一号");
		TaPersonalHomepageActivity activity = open(her);
		View header = (View) activity.tabGroup.getParent();

		// A newly registered user has no signature and no fans, so the default texts are shown.
		assertEquals("这家伙很懒,神马也没有写", ((TextView) header.findViewById(R.id.taHomepageProfile)).getText().toString());
		assertEquals("0粉丝", ((TextView) header.findViewById(R.id.homepageFansText)).getText().toString());
		// The video tab is already loaded when open returns, while the praise tab is waited for
		// after it is checked.
		assertTrue(activity.videoLoaded);
		activity.tabGroup.check(R.id.hisHeartRadioButton);
		waitFor(() -> activity.praiseLoaded);
		assertEquals(View.VISIBLE, activity.praiseRefreshView.getVisibility());

		activity.focusButton.performClick();
		// The session count changes once the follow reply arrives, and the server count confirms
		// the follow was stored.
		waitFor(() -> UserSession.getInstance().getFollowNum() == 1);
		assertEquals(1, ServerUsers.followCount(server, me));

		controller.destroy(); // leaving the page ends its request threads
		// requestExecutor is private, so reflection is used to see that destroy shut it down.
		Field pool = TaPersonalHomepageActivity.class.getDeclaredField("requestExecutor");
		pool.setAccessible(true);
		assertTrue(((ExecutorService) pool.get(activity)).isShutdown());
	}

	@Test
	public void moreMenuReportsTheUserAfterConfirming() {
		ServerUsers.loginNew(server, "viewer02", "看客二号");
		KtvUser her = ServerUsers.register(server, "target02", "主播二号");
		TaPersonalHomepageActivity activity = open(her);

		activity.findViewById(R.id.titleBarRightButton).performClick();
		assertTrue(activity.moreMenuPopup.isShowing());
		activity.moreMenuPopup.getContentView().findViewById(R.id.reportUserBtn).performClick();
		Dialog confirm = activity.reportDialog;
		assertEquals("确认举报该用户？", ((TextView) confirm.findViewById(R.id.delete_confirm_title)).getText().toString());
		confirm.findViewById(R.id.delete_confirm_yes).performClick();

		// The toast comes after the report reply, and by then the confirm dialog must be closed.
		waitFor(() -> "举报成功了...".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!confirm.isShowing());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void headPhotoOpensFullScreenWide() {
		ServerUsers.loginNew(server, "viewer03", "看客三号");
		TaPersonalHomepageActivity activity = open(ServerUsers.register(server, "target03", "主播三号"));
		// Points the head photo at a file served by the test server, so the tap has an image to
		// show.
		activity.headPhotoUrl = server.getBaseUrl() + "/files/head_s1.png";
		((View) activity.tabGroup.getParent()).findViewById(R.id.homepageUserHeadPhoto).performClick();

		ImageView big = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.showBigHeadImageView);
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		// The big image's layout width must equal the screen width in pixels for this density.
		assertEquals(screenWidth, big.getLayoutParams().width);
	}
}

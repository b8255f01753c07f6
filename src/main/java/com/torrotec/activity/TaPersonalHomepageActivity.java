/*
 * Shows another user's homepage: a profile header shared by two pull-to-refresh lists, one for the
 * user's videos and one for praised videos, switched by a radio-button tab. A pull-down sends a
 * profile request and a first-page request for the checked tab on a two-thread pool. A pull-up
 * asks for the next page from the current list size. Replies go to requestHandler, which feeds
 * bindProfile, addVideos and addPraises. Those methods append to the list fields and ping
 * delayHandler after 200 ms. onCreate must call initViews before it wires listeners or creates
 * adapters.
 */
package com.torrotec.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrotec.R;
import com.torrotec.adapter.VideoAdapter;
import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;
import com.torrotec.task.ApiRequestTask;
import com.torrotec.task.FollowTask;
import com.torrotec.util.VideoDownloadPool;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.PlayerManager;
import com.torrotec.view.FooterRefreshListener;
import com.torrotec.view.HeaderRefreshListener;
import com.torrotec.view.PullToRefreshView;
import com.torrotec.view.RoundImageView;
import com.torrotec.view.StrokeTextView;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressWarnings("deprecation")
public class TaPersonalHomepageActivity extends Activity implements HeaderRefreshListener,FooterRefreshListener {
	
	private TextView leftTitleView = null;
	
	private TextView titleView = null;
	
	private Button rightButton = null;
	
	private String username = null;
	
	private RoundImageView headPhotoView = null;
	
	private StrokeTextView nicknameView = null;
	
	/**
	 * Stays -1 when the intent lacks the "getinfouid" extra; every profile and list request sends
	 * this id.
	 */
	int userId = -1;
	
	Button focusButton = null;
	
	private TextView focusCountView = null;
	
	private TextView fansCountView = null;
	
	private TextView phoneModelView = null;
	
	private TextView onlineStatusView = null;
	
	private TextView profileView = null;
	
	private ImageView backgroundView = null;
	
	RadioGroup tabGroup = null;
	
	RadioButton videoTab = null;
	
	RadioButton praiseTab = null;
	
	private Button reportButton;
	
	private Button cancelButton;
	
	private View headerView;

	private RelativeLayout personalInfoLayout;
	
	private ListView videoListView;
	
	private ListView praiseListView;
	
	PullToRefreshView videoRefreshView = null;
	
	PullToRefreshView praiseRefreshView = null;
	
	VideoAdapter videoAdapter = null;
	
	/**
	 * Every loaded row of the video tab; its size sets the next page's start index in
	 * onFooterRefresh().
	 */
	ArrayList videoList = null;
	
	ArrayList praiseList;
	
	VideoAdapter praiseAdapter = null;
	
	boolean videoLoaded = false;
	
	boolean praiseLoaded = false;
	
	private ApiRequestTask userInfoTask = null;
	
	private ApiRequestTask videoTask = null;
	
	ApiRequestTask praiseTask = null;
	
	PopupWindow moreMenuPopup;
	
	Dialog reportDialog = null;
	
	FollowTask followTask = null;
	
	private UserSession session = null;
	
	ImageLoader imageLoader = null;
	
	DisplayImageOptions defaultHeadOptions = null;
	
	private DisplayImageOptions defaultBackgroundOptions = null;
	
	/**
	 * Shared player singleton; onPause() pauses it so audio stops when this screen leaves the
	 * foreground.
	 */
	PlayerManager audioPlayer = PlayerManager.getInstance();
	
	/**
	 * Set from the last bound profile, so it stays null until bindProfile() has run once.
	 */
	String headPhotoUrl = null;
	
	/**
	 * onHeaderRefresh() sends the profile request and one list request to this pool. With two threads, the
	 * two requests run side by side.
	 */
	private ExecutorService requestExecutor = Executors.newFixedThreadPool(2);
	
	@SuppressLint("HandlerLeak")
	Handler requestHandler = new TaPersonalHomepageHandler(this);
	
	@SuppressLint("HandlerLeak")
	private Handler delayHandler = new HisTabRefreshHandler(this);
	
	/**
	 * Builds "status | distance" for the online line. The viewer's position comes from
	 * MainActivity's extras when present and from the session otherwise; the target's position
	 * comes from the arguments.
	 */
	private String formatLocationInfo(String what,double latitude,double longitude) {
		double lat = 0.0f;
		double lng = 0.0f;
		// A missing Latitude or Longitude key in the bundle reads as 0.0, not as a fallback to the
		// session.
		Bundle bundle = MainActivity.getIntentExtras();
		if (bundle != null){
			lat = bundle.getDouble("Latitude");
			lng = bundle.getDouble("Longitude");
		} else {
			lat = UserSession.getInstance().getLatitude();
			lng = UserSession.getInstance().getLongitude();
		}
		// String.valueOf makes a null status print as "null" instead of throwing.
		return new StringBuilder(String.valueOf(what)).append(" | ").append(CommonUtil.getDistanceText(lat, lng, latitude, longitude)).toString();
	}
	
	/**
	 * Fills the shared header from a profile reply. It also reveals the video list, which
	 * initViews() hides until this first succeeds.
	 */
	void bindProfile(KtvUser user) {
		// A followStatus of 1 hides the follow button. INVISIBLE keeps its space so the header
		// layout does not shift.
		if (user.followStatus == 1) {
			focusButton.setVisibility(View.INVISIBLE);
		} else {
			focusButton.setText("关注");
			Drawable imageDrawable = getResources().getDrawable(
					R.drawable.img_add_focuson);
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its minimum size first.
			imageDrawable.setBounds(0, 0,
					imageDrawable.getMinimumWidth(),
					imageDrawable.getMinimumHeight());
			focusButton.setPadding(20, 0, 0, 0);
			focusButton.setCompoundDrawables(imageDrawable, null, null,
					null);
		}
		phoneModelView.setText("来自" + user.phoneBrand);
		fansCountView.setText(String.format("%d粉丝", user.fansNum));
		focusCountView.setText(String.format("%d关注", user.followNum));
		onlineStatusView.setText(formatLocationInfo(user.states,user.latitude,user.longitude));
		// Writes the placeholder back into the user object as well, so later readers of signature
		// see it too.
		user.signature = TextUtils.isEmpty(user.signature) ? "这家伙很懒,神马也没有写" : user.signature;
		profileView.setText(user.signature);
		videoTab.setText(String.format("%d\n视频", user.videoNum));
		praiseTab.setText(String.format("%d\n赞", user.zanNum));
		// Only the checked tab gets the dark colour. If neither is checked, the colours stay as
		// they were.
		if (videoTab.isChecked()) {
			videoTab.setTextColor(getResources().getColor(R.color.text_dark_gray));
			praiseTab.setTextColor(getResources().getColor(R.color.text_light_gray));
		} else if (praiseTab.isChecked()) {
			videoTab.setTextColor(getResources().getColor(R.color.text_light_gray));
			praiseTab.setTextColor(getResources().getColor(R.color.text_dark_gray));
		}
		imageLoader.displayImage(user.headPhoto, headPhotoView,defaultHeadOptions);
		imageLoader.displayImage(user.bgPhoto, backgroundView, defaultBackgroundOptions);
		headPhotoUrl = user.headPhoto;
		videoListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Appends one page to the video tab. The else branch is reached only when the list is empty
	 * and the batch is null or empty. Example: 0 rows plus 0 new stays empty and posts no delayed
	 * message, while 0 plus 10 appends and schedules delayHandler after 200 ms.
	 */
	void addVideos(ArrayList newVideos) {
		if(videoList.size() > 0 || (newVideos != null && !newVideos.isEmpty())) {
			videoList.addAll(newVideos);
			videoAdapter.setVideos(videoList);
			videoAdapter.notifyDataSetChanged();
	        Message message = Message.obtain(delayHandler);
	        delayHandler.sendMessageDelayed(message, 200);
		} else {
			videoAdapter.setVideos(videoList);
			videoAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Looks up every view and sizes the header. Both refresh views hold a list with the same id,
	 * so each lookup is scoped to its own refresh view.
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.titleBarTitleTextView);
		leftTitleView= (TextView) findViewById(R.id.titleBarLeftTextButton);
		rightButton = (Button) findViewById(R.id.titleBarRightButton);
		videoRefreshView  = (PullToRefreshView) findViewById(R.id.hisVideoRefreshView);
		videoRefreshView.setHeaderRefreshListener(this);
		videoRefreshView.setFooterRefreshListener(this);
		praiseRefreshView = (PullToRefreshView) findViewById(R.id.hisPraiseRefreshView);
		praiseRefreshView.setHeaderRefreshListener(this);
		praiseRefreshView.setFooterRefreshListener(this);
		headerView = LayoutInflater.from(this).inflate(R.layout.ta_homepage_list_headview, null);
		personalInfoLayout = (RelativeLayout) headerView.findViewById(R.id.taPersonalInfo);
	    android.view.ViewGroup.LayoutParams layoutParams1 = personalInfoLayout.getLayoutParams();
		// Example: on a 1080 px wide screen at density 3 the header is 540 + 120 = 660 px tall.
		// The background below is 540 px, which leaves a 40 dp strip under it.
		int extraHeightPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		layoutParams1.width = CommonUtil.getScreenWidth(this);
		layoutParams1.height = (int) (CommonUtil.getScreenWidth(this) * 0.50 + extraHeightPx);
		personalInfoLayout.setLayoutParams(layoutParams1);
		videoListView = (ListView) videoRefreshView.findViewById(R.id.homepageListView);
		// The same header view goes into both lists, and false keeps it from being selectable as a
		// row.
		videoListView.addHeaderView(headerView,null,false);
		praiseListView = (ListView) praiseRefreshView.findViewById(R.id.homepageListView);
		praiseListView.addHeaderView(headerView,null,false);
		headPhotoView = (RoundImageView) personalInfoLayout.findViewById(R.id.homepageUserHeadPhoto);
		nicknameView = (StrokeTextView) personalInfoLayout.findViewById(R.id.homepageUserNickname);
		nicknameView.setText(username);
		backgroundView =  (ImageView) personalInfoLayout.findViewById(R.id.homepageBackground);
		android.view.ViewGroup.LayoutParams layoutParams = backgroundView.getLayoutParams();
		layoutParams.width = CommonUtil.getScreenWidth(this);
		layoutParams.height = (int) (CommonUtil.getScreenWidth(this) * 0.50);
		backgroundView.setLayoutParams(layoutParams);
		phoneModelView = (TextView) personalInfoLayout.findViewById(R.id.homepageUserPhoneModel);
		onlineStatusView = (TextView) personalInfoLayout.findViewById(R.id.homepageUserOnlineStatus);
		focusCountView = (TextView) personalInfoLayout.findViewById(R.id.homepageFocusonText);
		fansCountView = (TextView) personalInfoLayout.findViewById(R.id.homepageFansText);
		focusButton = (Button) personalInfoLayout.findViewById(R.id.homepageRightBtn);
		profileView = (TextView) headerView.findViewById(R.id.taHomepageProfile);
		tabGroup = (RadioGroup) headerView.findViewById(R.id.taHomePageRadioGroup);
		videoTab = (RadioButton) headerView.findViewById(R.id.hisVideoRadioButton);
		praiseTab = (RadioButton) headerView.findViewById(R.id.hisHeartRadioButton);
		imageLoader = ImageLoader.getInstance();
		defaultHeadOptions = CommonUtil.createDisplayOptions(R.drawable.default_headphoto_big, 0);
		defaultBackgroundOptions = CommonUtil.createDisplayOptions(R.drawable.background_image, 0);
		videoListView.setVisibility(View.INVISIBLE);
	} 
	
	/**
	 * Same append-then-delay logic as addVideos(), for the praise tab's list and adapter.
	 */
	final void addPraises(ArrayList newPraises) {
		if(praiseList.size() > 0 || (newPraises != null && !newPraises.isEmpty())) {
			praiseList.addAll(newPraises);
			praiseAdapter.setVideos(praiseList);
			praiseAdapter.notifyDataSetChanged();
	        Message message = Message.obtain(delayHandler);
	        delayHandler.sendMessageDelayed(message, 200);
		} else {
			praiseAdapter.setVideos(praiseList);
			praiseAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Builds a fresh popup on every call. Focusable, outside-touchable and a background drawable
	 * together let a tap outside dismiss it.
	 */
	final void showMoreMenu(){
		moreMenuPopup = new PopupWindow(this);
		moreMenuPopup.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		moreMenuPopup.setFocusable(true);
		moreMenuPopup.setOutsideTouchable(true);
		moreMenuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.share_pic_bg));
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.ta_homepage_popupwindow, null);
		moreMenuPopup.setContentView(contentView);
		reportButton = (Button) contentView.findViewById(R.id.reportUserBtn);
		cancelButton = (Button) contentView.findViewById(R.id.cancelBtn);
		reportButton.setOnClickListener(new ReportDialogClickListener(this));
		cancelButton.setOnClickListener(new DismissDialogClickListener(this));
		// Shown at the bottom of the window that holds the title bar's right button.
		moreMenuPopup.showAtLocation(rightButton, Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * Loads the next page, 10 rows, for the checked tab only. Any earlier request for that tab is
	 * cancelled first, so a late reply cannot append out of order.
	 */
	@Override
	public void onFooterRefresh() {
		int limit = 10;
		 switch (tabGroup.getCheckedRadioButtonId()) {
	        case R.id.hisVideoRadioButton:
	        	CommonUtil.cancelTask(videoTask);
				videoTask = new ApiRequestTask(requestHandler, 3);
				// The start index is 1-based: with 20 rows loaded, this asks for rows 21 onward,
				// 10 at a time. 19 is passed here where onHeaderRefresh() passes 20.
				int from = videoList.size() + 1;
				videoTask.setLoginUserPageAPI(this.userId, UserSession.getInstance().getUid(), from, limit,19);
				// Runs through plain execute(), not requestExecutor, so paging requests do not
				// share the two-thread pool.
				videoTask.execute();
	        	break;
	        case R.id.hisHeartRadioButton:
	        	CommonUtil.cancelTask(praiseTask);
	        	praiseTask = new ApiRequestTask(requestHandler, 18);
				// Same 1-based start as the video branch: 10 praised rows loaded gives 11.
				int page = praiseList.size() + 1;
				praiseTask.setLoginUserPageAPI(userId, UserSession.getInstance().getUid(), page, limit,19);
				praiseTask.execute();
	        	break;
	        default:
	            break;
	         }
	}
	 
	/**
	 * Reloads the profile and page 1 of the checked tab. Each task of the same kind is cancelled
	 * before it is replaced.
	 */
	@Override
	public void onHeaderRefresh(boolean isHeaderRefresh) {
		CommonUtil.cancelTask(this.userInfoTask);
		this.userInfoTask = new ApiRequestTask(requestHandler, 6);
		// A logged-out viewer sends 0 as its own id.
		this.userInfoTask.setFanAPI(session.isLoggedIn() ? session.getUid() : 0, userId);
		this.userInfoTask.executeOnExecutor(requestExecutor,null);
		int limit = 10;
	         switch (tabGroup.getCheckedRadioButtonId()) {
	          case R.id.hisVideoRadioButton:
	        	  CommonUtil.cancelTask(videoTask);
	  			  videoTask = new ApiRequestTask(requestHandler, 3);
	  			  videoTask.setLoginUserPageAPI(userId, UserSession.getInstance().getUid(), 1, limit,20);
				  videoTask.executeOnExecutor(requestExecutor, null);
	        	  break;
	          case R.id.hisHeartRadioButton:
	        	  CommonUtil.cancelTask(praiseTask);
	  			  praiseTask = new ApiRequestTask(requestHandler, 18);
	  			  praiseTask.setLoginUserPageAPI(userId, UserSession.getInstance().getUid(), 1, limit,20);
	  			  praiseTask.executeOnExecutor(requestExecutor, null);
	        	  break;
	          default:
	            break;
	         }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result, for example from a back press, has no counts to apply.
		if (data == null) {
			return;
		}
		if (requestCode == 1099 && resultCode == RESULT_OK) {
			if (tabGroup.getCheckedRadioButtonId() == R.id.hisVideoRadioButton) {
				if (videoAdapter == null) {
					return;
				}
				videoAdapter.updateCounts(data.getIntExtra("nVid", 0),
						data.getIntExtra("comNum", 0),
						data.getIntExtra("nGoodNum", 0),
						data.getIntExtra("nPraiseCount", 0));
			} else if (tabGroup.getCheckedRadioButtonId() == R.id.hisHeartRadioButton) {
				if (praiseAdapter == null) {
					return;
				}
				praiseAdapter.updateCounts(data.getIntExtra("nVid", 0),
						data.getIntExtra("comNum", 0),
						data.getIntExtra("nGoodNum", 0),
						data.getIntExtra("nPraiseCount", 0));
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.ta_personal_homepage);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_common);
		Intent intent = getIntent();
		this.username = intent.getStringExtra("username");
		this.userId = intent.getIntExtra("getinfouid", userId);
		initViews();
		titleView.setText(username);
		leftTitleView.setText("返回");
		rightButton.setBackgroundResource(R.drawable.btn_discover_more);
		leftTitleView.setOnClickListener(new FinishWithResultClickListener(this));
		rightButton.setOnClickListener(new MoreMenuClickListener(this));
		tabGroup.setOnCheckedChangeListener(new HomepageTabCheckedListener(this));
		focusCountView.setOnClickListener(new FollowListClickListener(this));
		fansCountView.setOnClickListener(new FansListClickListener(this));
		focusButton.setOnClickListener(new FollowUserClickListener(this));
		headPhotoView.setOnClickListener(new BigHeadClickListener(this));
		// Mode 1 is used for the video tab and 2 for the praise tab. Each adapter is also its
		// list's scroll listener and its refresh view's pre-refresh listener.
		videoAdapter = new VideoAdapter(this, 1);
		videoList = new ArrayList();
		videoListView.setAdapter(videoAdapter);
		videoListView.setOnScrollListener(videoAdapter);
		videoRefreshView.setPreHeaderRefreshListener(videoAdapter);
		videoRefreshView.setPreFooterRefreshListener(videoAdapter);
		praiseAdapter = new VideoAdapter(this, 2);
		praiseList = new ArrayList();
		praiseListView.setAdapter(praiseAdapter);
		praiseListView.setOnScrollListener(praiseAdapter);
		praiseRefreshView.setPreHeaderRefreshListener(praiseAdapter);
		praiseRefreshView.setPreFooterRefreshListener(praiseAdapter);
		// onHeaderRefresh() reads session, so it must be set before autoRefresh.
		session = UserSession.getInstance();
		// Only the video view is refreshed at start, because the video tab is the one whose list
		// the header reveals.
		videoRefreshView.autoRefresh(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets queued requests finish but makes the pool refuse new ones.
		requestExecutor.shutdown();
	}

	@Override
	protected void onPause() {
		super.onPause();
        if (audioPlayer.isPlaying()) {
            audioPlayer.pausePlayback();
        }
		// Also cancels all pending video downloads when the screen is paused.
		VideoDownloadPool.cancelAll();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Thumbnails are restored only for the visible tab. The sponsor flag is re-read for both
        // adapters, so a change made while away shows on either tab.
        int checkedId =  tabGroup.getCheckedRadioButtonId();
        if (R.id.hisVideoRadioButton == checkedId) {
        	this.videoAdapter.showThumbImages();
        } else if (R.id.hisHeartRadioButton == checkedId) {
        	this.praiseAdapter.showThumbImages();
        }
        this.videoAdapter.setShowSponsor(CommonUtil.isSponsorModeEnabled());
        this.videoAdapter.updateSponsorVisibility();
        this.praiseAdapter.setShowSponsor(CommonUtil.isSponsorModeEnabled());
        this.praiseAdapter.updateSponsorVisibility();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
	        int checkedId =  tabGroup.getCheckedRadioButtonId();
	        if (R.id.hisVideoRadioButton == checkedId) {
	        	if (this.videoAdapter != null) {
		        	if (0 == CommonUtil.autoPlayMode){
		            	this.videoAdapter.resumePlayback();
		            }else if(1 == CommonUtil.autoPlayMode){
		            	this.videoAdapter.playVisibleVideo();
		            }
	        	}
	        } else if (R.id.hisHeartRadioButton == checkedId) {
	        	if (this.praiseAdapter != null) {
		        	if(0 == CommonUtil.autoPlayMode){
		            	this.praiseAdapter.resumePlayback();
		            }else if(1 == CommonUtil.autoPlayMode){
		            	this.praiseAdapter.playVisibleVideo();
		            }
	        	}
	        }
		}
	}
	 
}

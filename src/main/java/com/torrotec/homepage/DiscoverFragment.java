/*
 * Shows a pull-to-refresh list of videos for one province and city. The place comes either from
 * the main activity's intent extras or from a location lookup the user is asked to allow. Header
 * refresh reloads page 1 and footer refresh requests the next page, both through an ApiRequestTask
 * whose replies go to resultHandler, while loadHandler receives advertisement data. While city is
 * null no request is sent, and the location prompt is shown instead. Playback follows
 * CommonUtil.autoPlayMode when the fragment is shown again and stops on pause.
 */
package com.torrotec.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.torrotec.R;
import com.torrotec.activity.MainActivity;
import com.torrotec.adapter.VideoListAdapter;
import com.torrotec.model.LocationApplication;
import com.torrotec.model.AdvertisementCache;
import com.torrotec.model.UserSession;
import com.torrotec.task.AdvertisementTask;
import com.torrotec.task.ApiRequestTask;
import com.torrotec.util.VideoDownloadPool;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.NetworkUtil;
import com.torrotec.util.PlayerManager;
import com.torrotec.view.FooterRefreshListener;
import com.torrotec.view.HeaderRefreshListener;
import com.torrotec.view.PullToRefreshView;

import java.util.ArrayList;

/*
 * 同城视频列表页，按省市加载视频
 */
public class DiscoverFragment extends Fragment implements HeaderRefreshListener, FooterRefreshListener {
	
	/*视频列表*/
	private ListView videoListView = null;
	/**
	 * Holds the same list instance as videos, and is also the list's scroll listener and the
	 * refresh view's pre-header and pre-footer listener.
	 */
	VideoListAdapter videoAdapter = null;//列表数据适配器
	/**
	 * Created in onCreateView, so addVideos and both refresh callbacks rely on the view having
	 * been built first.
	 */
	ArrayList videos = null;//视频列表
	
	/*顶栏*/
	private TextView titleLeftButton = null;
	private TextView titleTextView = null;//标题
	private Button titleRightButton = null;
	
	/*位置检索相关*/
	Dialog locationServicesDialog = null;//定位服务弹窗
	/**
	 * Taken from the LocationApplication only when no province and city came in the intent extras;
	 * otherwise it stays null, and setLocationOption would then fail.
	 */
	LocationClient locationClient = null;//百度位置检索对象
	
	/*服务器请求相关*/
	private ApiRequestTask loadTask = null;//数据请求接口
	
	/*所在城市信息*/
	String province = null;//省名
	/**
	 * While this is null, both refresh callbacks reset their indicator and prompt for location
	 * instead of loading.
	 */
	String city = null;//市名
	
	/*视频列表刷新容器*/
	PullToRefreshView refreshView = null;
	
	/*无数据展示界面*/
	RelativeLayout noVideoInfoLayout = null;
	RelativeLayout locationLayout = null;
	
	/*弹窗*/
	Dialog confirmDialog = null;
	TextView switchButton = null;
	
	/**
	 * Set true when the extras already carried a place, which stops promptLocation from opening
	 * the dialog.
	 */
	boolean locationPrompted = false;//是否已经给过提示
	
	long lastLoadTime = 0;
	
	private Handler loadHandler = new ListUpdateHandler(this);//广告数据接收函数
	private Handler scrollHandler = new RefreshHandler(this);//定位到添加（刷新）的数据接收函数
	private Handler resultHandler = new ListHandler(this);//视频数据接收函数
	
	/*添加视频数据，并展示；数据源和新数据都为空时只刷新列表*/
	void addVideos (ArrayList newVideos) {
		// When the held list and the new data are both empty, only the adapter is refreshed and no
		// scroll message is sent.
		if (videos.size() <= 0 && (newVideos == null || newVideos.isEmpty())) {//没有任何数据
			videoAdapter.setItems(videos);
			videoAdapter.notifyDataSetChanged();
		} else {//添加数据
			videos.addAll(newVideos);
			videoAdapter.setItems(videos);
			videoAdapter.notifyDataSetChanged();
			// Posts an empty message to scrollHandler 200 ms after the adapter has been told of
			// the change.
			Message message = Message.obtain(scrollHandler);
			scrollHandler.sendMessageDelayed(message, 200);
		}
	}
	
	/**
	 * Reuses the delete-confirm layout, retitled with promptOpenLocationText. A new Dialog is
	 * built on each call and stored in confirmDialog for the confirm and cancel listeners, which
	 * both hold this fragment.
	 */
	private void showConfirmDialog() {
		confirmDialog = new Dialog(getActivity(), R.style.roundedDialog);
		confirmDialog.setContentView(R.layout.delete_confirm_dialog);
		TextView confirmTitleTextView = (TextView) confirmDialog.findViewById(R.id.delete_confirm_title);
		TextView confirmButton = (TextView) confirmDialog.findViewById(R.id.delete_confirm_yes);
		TextView cancelButton = (TextView) confirmDialog.findViewById(R.id.delete_confirm_cancel);
		confirmTitleTextView.setText(getResources().getString(R.string.promptOpenLocationText));
		confirmButton.setText("确定");
		confirmButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		confirmDialog.show();
	}
	
	/**
	 * Opens a full-screen dialog anchored to the bottom. switchButton is kept in a field so the
	 * toggle listener bound to this fragment can reach it.
	 */
	final void showLocationDialog() {
		locationServicesDialog = new Dialog(getActivity(), R.style.Dialog_Xiu);
		locationServicesDialog.setContentView(R.layout.location_services_dialog);
		locationServicesDialog.getWindow().setGravity(Gravity.BOTTOM);
		locationServicesDialog.getWindow().setWindowAnimations(R.style.videoShareDialogAnimation);
		locationServicesDialog.getWindow().setLayout(CommonUtil.getScreenWidth(getActivity()), CommonUtil.getScreenHeight(getActivity()));
		TextView locationServicesBackTutton = (TextView) locationServicesDialog.findViewById(R.id.locationServicesBackTutton);
		locationServicesBackTutton.setOnClickListener(new PopupClickListener(this));
		switchButton = (TextView) locationServicesDialog.findViewById(R.id.locationservicesSwitchButton);
		switchButton.setOnClickListener(new SelectToggleClickListener(this));
		locationServicesDialog.show();
	}
	
	/**
	 * Requests battery-saving mode, address lookup and gcj02 coordinates, with a fix every 3000
	 * ms; locationClient must already be assigned.
	 */
	final void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationMode.Battery_Saving);//设置定位模式
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setCoorType("gcj02");//设置坐标类型
        option.setProdName("TorroTec");//设置产品线名称
        option.setScanSpan(3000);//设置定时定位的时间间隔。单位ms
        locationClient.setLocOption(option);
	}
	
	@Override
	public void onFooterRefresh() {
		if (city == null) {//未定位时不请求，重新提示定位
			refreshView.resetFooter();
			promptLocation();
			return;
		}
		// Cancels any earlier load before starting a new one, so loadTask always refers to the
		// latest request.
		CommonUtil.cancelTask(loadTask);
		int page = videos.size() + 1;//页码为数量加一
		// With 20 videos held, the request asks for page 21 with size 10; request type 13 and the
		// final 19 are passed as given.
		loadTask = new ApiRequestTask(resultHandler, 13);
		loadTask.setLocationListAPI(UserSession.getInstance().getUid(), province, city, page, 10, 19);
		loadTask.execute();
	}

	@Override
	public void onHeaderRefresh(boolean manual) {
		if (city == null) {//未定位时不请求，重新提示定位
			refreshView.resetHeader();
			promptLocation();
			return;
		}
		CommonUtil.cancelTask(loadTask);
		loadTask = new ApiRequestTask(resultHandler, 13);
		// Header refresh always asks for page 1 with size 10, and differs from the footer call
		// only in page and the last argument (20 instead of 19).
		loadTask.setLocationListAPI(UserSession.getInstance().getUid(), province, city, 1, 10, 20);
		loadTask.execute();
	}
	
	/**
	 * autoPlayMode 0 resumes playback, 1 plays the visible video, and any other value does
	 * nothing; onHiddenChanged branches the same way.
	 */
	public void updatePlayback() {
		if (videoAdapter != null) {
			if (CommonUtil.autoPlayMode == 0) {
				videoAdapter.resumePlayback();
			} else if (1 == CommonUtil.autoPlayMode) {
				videoAdapter.playVisibleVideo();
			}
		}
	}
	
	public void setRefreshing(boolean refreshing) {
		refreshView.autoRefresh(refreshing);
	}
	
	/**
	 * Shows the confirm dialog on every call until locationPrompted becomes true.
	 */
	public void promptLocation() {
		if (!locationPrompted) {
			showConfirmDialog();
		}
	}
	
	/**
	 * Cancels every pending video download, but only once the adapter exists.
	 */
	public void stopAnimations() {
		if (videoAdapter != null) {
			VideoDownloadPool.cancelAll();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Ads load only while the list is not loaded yet. Results arrive on loadHandler.
		AdvertisementCache adCache = AdvertisementCache.getInstance();
		if (adCache != null) {
			if (!adCache.hasAdvertisements()) {
				// The handler is set before execute so the reply can reach loadHandler.
				AdvertisementTask adTask = new AdvertisementTask(2);
				adTask.setHandler(loadHandler);
				adTask.loadAdvertisement();
				adTask.execute();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applies one video's changed counts back into the adapter so its row updates without a
		// reload; any other request code or result is ignored.
		if (data != null && requestCode == 1099 && resultCode == Activity.RESULT_OK && videoAdapter != null) {
			/*评论、点赞优化*/
			int nVid = data.getIntExtra("nVid", 0);//发生改变的视频id
			int comNum = data.getIntExtra("comNum", 0);//评论数(有修改才返回正确的评论数，若评论数不用修改则返回0)
			int nGoodNum = data.getIntExtra("nGoodNum", 0);//点赞数(有修改才返回正确的点赞数，若点赞数不用修改则返回0)
			int nPraiseCount = data.getIntExtra("nPraiseCount", 0);//送花数(有修改才返回正确的送花数，若送花数不用修改则返回0)
			videoAdapter.updateCounts(nVid, comNum, nGoodNum, nPraiseCount);
		} 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/*检测网络*/
		if (NetworkUtil.getNetworkType() == -1) {
			Toast.makeText(getActivity(), "当前没有网络", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.discover_layout, container, false);
		View titleBarView = view.findViewById(R.id.discoverTitleBar);
		titleBarView.setBackgroundResource(R.drawable.nav_bar_background_img);
		titleTextView = (TextView) titleBarView.findViewById(R.id.titleBarTitleTextView);
		titleTextView.setText(getResources().getString(R.string.discoverViewText));
		titleLeftButton = (TextView)titleBarView.findViewById(R.id.titleBarLeftTextButton); 
		titleLeftButton.setVisibility(View.GONE);
		titleRightButton = (Button)titleBarView.findViewById(R.id.titleBarRightButton);
		titleRightButton.setVisibility(View.GONE);
		noVideoInfoLayout = (RelativeLayout) view.findViewById(R.id.discoverNoVideoInfoLayout);
		locationLayout = (RelativeLayout) view.findViewById(R.id.discoverLocationLayout);
		refreshView = (PullToRefreshView) view.findViewById(R.id.discoverPullToRefreshView);
		refreshView.setHeaderRefreshListener(this);
		refreshView.setFooterRefreshListener(this);
		videoListView = (ListView) view.findViewById(R.id.discoverVideoListView);
		// The list and adapter are created here, so onResume and the refresh callbacks assume
		// onCreateView has run.
		videos = new ArrayList();
		videoAdapter = new VideoListAdapter(this.getActivity());
		videoAdapter.setFragment(this);
		videoAdapter.setItems(videos);
		videoListView.setAdapter(videoAdapter);
		videoListView.setOnScrollListener(videoAdapter);
		refreshView.setPreHeaderRefreshListener(videoAdapter);
		refreshView.setPreFooterRefreshListener(videoAdapter);
		Bundle intentExtras = MainActivity.getIntentExtras();
		// With extras, the location counts as known and refresh starts at once. Without them, the
		// application's location client is borrowed, resultHandler is registered to receive its
		// results, and the prompt dialog opens.
		if (intentExtras != null) {//已带有省市信息
			locationPrompted = true;//表示已提示
			province = intentExtras.getString("Province");
			city = intentExtras.getString("City");
			setRefreshing(true);//加载视频列表
		} else {//没有省市信息，需要定位
			locationClient = ((LocationApplication)getActivity().getApplication()).locationClient;
			((LocationApplication)this.getActivity().getApplication()).setHandler(resultHandler);
			showConfirmDialog();//提示用户打开定位信息
		}
		// Tapping the empty-state layout starts a retry through RetryClickListener.
		noVideoInfoLayout.setOnClickListener(new RetryClickListener(this));
		return view;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && videoAdapter != null) {
			if (CommonUtil.autoPlayMode == 0) {
				videoAdapter.resumePlayback();
			} else if (1 == CommonUtil.autoPlayMode) {
				videoAdapter.playVisibleVideo();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the shared player if it is playing, then cancels downloads, so nothing keeps
		// playing or loading while the fragment is paused.
		PlayerManager player = PlayerManager.getInstance();
		if (player.isPlaying()) {
			player.stop();
		}
		stopAnimations();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs without a null check, relying on onCreateView having built the adapter.
		videoAdapter.showThumbImages();
		videoAdapter.setShowSponsor(CommonUtil.isSponsorModeEnabled());
		videoAdapter.updateSponsorVisibility();
	}

	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
}

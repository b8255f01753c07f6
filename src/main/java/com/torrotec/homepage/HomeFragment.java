/*
 * Shows the home video list with pull-to-refresh. onCreateView builds the views, fills videoList
 * from cached pages, and starts an automatic header refresh if that cache is empty. Header and
 * footer refreshes each cancel a running ApiRequestTask and start a new one that reports to
 * HomeRefreshHandler. That handler clears or keeps videoList and calls updateList, which appends
 * and then sends a delayed message to PlaybackHandler to reapply autoPlayMode. The listener and
 * handler classes read and write package-private fields directly, so videoList, adapter,
 * refreshView and noVideoLayout must exist, which happens in onCreateView, before any refresh
 * result arrives.
 */
package com.torrotec.homepage;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.adapter.VideoListAdapter;
import com.torrotec.model.AdvertisementCache;
import com.torrotec.model.UserSession;
import com.torrotec.task.AdvertisementTask;
import com.torrotec.task.ApiRequestTask;
import com.torrotec.util.VideoDownloadPool;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.DownloadDao;
import com.torrotec.util.PlayerManager;
import com.torrotec.view.FooterRefreshListener;
import com.torrotec.view.HeaderRefreshListener;
import com.torrotec.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment implements HeaderRefreshListener,
		FooterRefreshListener {
	// 首页视频列表成员变量
	ListView				listView			= null;
	// 适配器成员变量
	VideoListAdapter			adapter				= null;

	// 视频列表数据集
	ArrayList			videoList			= null;
	
	// top bar titles
	private TextView	leftTitleButton		= null;
	private Button		rightTitleButton	= null;
	private TextView	titleTextView		= null;
	// 加载首页数据任务
	private ApiRequestTask	loadTask		= null;
	// 下拉刷新控件
	PullToRefreshView	refreshView			= null;
	/**
	 * Placeholder made visible by HomeRefreshHandler when a header refresh fails. Tapping it runs
	 * EmptyViewClickListener, which hides it and refreshes again.
	 */
	RelativeLayout		noVideoLayout		= null;
	/**
	 * Milliseconds of the last placeholder-triggered refresh; EmptyViewClickListener uses it to
	 * throttle taps.
	 */
	long lastRefreshTime = 0;
	// 消息处理器
	private Handler		refreshHandler	= new HomeRefreshHandler(this);
	// 缓存数据
	private Handler		userCacheHandler	= new UserCacheHandler(this);
	// 重新设置播放模式
	private Handler		playbackHandler		= new PlaybackHandler(this);

	/**
	 * 更新数据列表
	 */
	void updateList(ArrayList newVideos) {
		//添加到数据集合中
		if(newVideos == null||videoList.size()<=0&&newVideos.isEmpty()){
			// 适配器更新数据
			adapter.setItems(videoList);
			// 通知界面更新
			adapter.notifyDataSetChanged();
		}else{
			// Reached when newVideos is non-null and either videoList already has items or
			// newVideos is non-empty, because && binds tighter than ||. A null reply, or an empty
			// reply to an empty list, only redraws the list. Here the items are appended, the
			// adapter redraws, and autoplay is reapplied 200 ms later through playbackHandler.
			videoList.addAll(newVideos);
			// 适配器更新数据
			adapter.setItems(videoList);
			// 通知界面更新
			adapter.notifyDataSetChanged();
	

			//发送刷新播放模式的消息
			Message message = Message.obtain(playbackHandler);
			// 延时发送
			playbackHandler.sendMessageDelayed(message, 200);
		}

	}
	

	/**
	 * 底部加载更多时执行该函数
	 */
	@Override
	public void onFooterRefresh() {

		// 底部加载更多
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			//取消
			loadTask.cancel(true);
		}
		// uid stays 0 unless a user is logged in.
		int uid = 0;
		// 判断是否已经登录
		if (UserSession.getInstance().isLoggedIn()) {
			uid = UserSession.getInstance().getUid();
		}

		// The next page starts one past the items already held. For example, with 20 items it asks
		// for items from 21, ten at a time.
		int startId = videoList.size() + 1;
		// 新建加载任务对象
		loadTask = new ApiRequestTask(refreshHandler, 4);
		// HomeRefreshHandler tells footer results from header results by msg.arg2 values 19 and
		// 20, the same values passed here and in onHeaderRefresh.
		loadTask.setKeyAPI(uid, "主页", startId, 10, 19);
		// 开始加载
		loadTask.execute();

	}

	/**
	 * Requests the first ten items from index 1 with 20, so the result handler clears videoList
	 * before adding the reply. bRefresh is not read.
	 */
	@Override
	public void onHeaderRefresh(boolean bRefresh) {
		// 下拉刷新
		if (loadTask != null
				&& loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			// 取消
			loadTask.cancel(true);
		}
		// 新建加载任务对象
		loadTask = new ApiRequestTask(refreshHandler, 4);
		int uid = 0;
		// 判断是否已经登录
		if (UserSession.getInstance().isLoggedIn()) {
			uid = UserSession.getInstance().getUid();
		}
		loadTask.setKeyAPI(uid, "主页", 1, 10, 20);
		// 开始加载
		loadTask.execute();
	}

	/**
	 * Returns the adapter's own backing list, so changes made by callers show up in the home list.
	 */
	public List getVideoList() {
		return videoList;
	}

	/**
	 * Delegates to refreshView.autoRefresh. This fragment is registered as that view's header
	 * listener in onCreateView.
	 */
	public void startRefresh(boolean bDelay) {
		refreshView.autoRefresh(bDelay);
	}

	/**
	 * autoPlayMode 0 resumes playback, 1 plays the visible video, and any other value does
	 * nothing. onHiddenChanged and PlaybackHandler use the same rule.
	 */
	public void applyDisplayMode() {
		// 设置播放模式
		if (adapter != null) {
			if (CommonUtil.autoPlayMode == 0) {
				adapter.resumePlayback();
			} else if (1 == CommonUtil.autoPlayMode) {
				adapter.playVisibleVideo();
			}
		}
	}

	/**
	 * Cancels all VideoDownloadPool work, but only once the adapter exists, that is after
	 * onCreateView.
	 */
	public void releasePlayer() {
		if (adapter != null) {
			//  取消可能存在的动画.
			VideoDownloadPool.cancelAll();
		}

	}
	
	 /**
	  * If the ad cache is empty, starts an AdvertisementTask whose result reaches
	  * UserCacheHandler, which fills the cache so later calls skip loading.
	  */
	 @Override
	 public void onActivityCreated(Bundle savedInstanceState) {
		  super.onActivityCreated(savedInstanceState);
		  // 显示底部栏
		  getActivity().findViewById(R.id.bottomLayout).setVisibility(View.VISIBLE);

			AdvertisementCache adCache = AdvertisementCache.getInstance();
			if (adCache != null && !adCache.hasAdvertisements()) {

				// 加载推广广告
				AdvertisementTask adTask = new AdvertisementTask(2);
				adTask.setHandler(userCacheHandler);
				adTask.loadAdvertisement();
				adTask.execute();
			}
	 }
	 
	 @Override
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (data != null) {
				
				// Only request 1099 with RESULT_OK and non-null data is used. The counts for video
				// nVid go to the adapter, and any missing extra defaults to 0.
				if (requestCode == 1099) {
					if (resultCode == Activity.RESULT_OK) {

						// 获取进入详情前传递过来的对象
						int nVID = data.getIntExtra("nVid", 0);
						int comNum = data.getIntExtra("comNum", 0);
						int nGoodCount = data.getIntExtra("nGoodNum", 0);
						int nPraiseCount = data.getIntExtra("nPraiseCount", 0);
						if (adapter != null) {
							adapter.updateCounts(nVID, comNum, nGoodCount, nPraiseCount);
						}

					}
				}
			}
	 }
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	   @Override
	   public View onCreateView(LayoutInflater inflater, ViewGroup container,
               Bundle savedInstanceState) {
			
			View fV = inflater.inflate(R.layout.home_layout, container, false);
			View titleBar = fV.findViewById(R.id.homeTitleBar);
			
			titleBar.setBackgroundResource(R.drawable.nav_bar_background_img);
			
			titleTextView = (TextView) titleBar
					.findViewById(R.id.titleBarTitleTextView);
			titleTextView.setBackgroundResource(R.drawable.home_title_logo);
			leftTitleButton = (TextView) titleBar
					.findViewById(R.id.titleBarLeftTextButton);
			leftTitleButton.setVisibility(View.GONE);
			
			rightTitleButton = (Button) titleBar
					.findViewById(R.id.titleBarRightButton);
			rightTitleButton.setVisibility(View.GONE);

			//初始化数据库对象
			DownloadDao downloadDao = DownloadDao.getInstance(getActivity());
	          
			noVideoLayout = (RelativeLayout)fV.findViewById(R.id.homeNoVideoInfoLayout);
			// videoList is created before the adapter and before loadHomePages fills it;
			// updateList and the handlers rely on it being non-null.
			videoList = new ArrayList();
			listView = (ListView) fV.findViewById(R.id.homeVideoListView);
			adapter = new VideoListAdapter(getActivity());
			adapter.setFragment(this);
			// 设置列表数据集
			adapter.setItems(videoList);
			// 注册列表适配器
			listView.setAdapter(adapter);
			// 添加列表滚动事件
			listView.setOnScrollListener(adapter);
			
			// 注册下拉刷新控件
			refreshView = (PullToRefreshView) fV
					.findViewById(R.id.homePullToRefreshView);
			// 设置文头更新事件
			refreshView.setHeaderRefreshListener(this);
			// 设置文尾更新事件
			refreshView.setFooterRefreshListener(this);

			// 设置文头事件
			refreshView.setPreHeaderRefreshListener(adapter);

			// 设置文尾事件
			refreshView.setPreFooterRefreshListener(adapter);
			
			//从数据库加载缓存数据
			downloadDao.loadHomePages(videoList);
			// Cached pages show at once; an empty cache triggers a delayed automatic refresh
			// instead.
			if(videoList.isEmpty() ){
				//进行刷新操作
				startRefresh(true);
			}else{
				// 适配器更新数据
				adapter.setItems(videoList);
				// 通知界面更新
				adapter.notifyDataSetChanged();
			}
			
		    noVideoLayout.setOnClickListener(new EmptyViewClickListener(this));
			return fV;
	   
		  }

	@Override
	public void onDestroy() {
		super.onDestroy();
	}	

	/**
	 * When the fragment becomes visible again, reapplies autoPlayMode as applyDisplayMode does.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden && adapter != null) {
		     if(CommonUtil.autoPlayMode == 0){
		    	 adapter.resumePlayback();
		     }else if(1 == CommonUtil.autoPlayMode){
		    	 adapter.playVisibleVideo();
		     }
		}
	}
	
	
	/**
	 * Pauses the shared player only if it is playing, then cancels pending downloads.
	 */
	@Override
	public void onPause() {
		super.onPause();

		// 停止播放器
		PlayerManager nPlayer = PlayerManager.getInstance();
		if (nPlayer.isPlaying()) {
			nPlayer.pausePlayback();
		}

		releasePlayer();
		
	}
	
	/**
	 * Uses adapter without a null check, so it relies on onCreateView having run. The sponsor
	 * setting is read again on every resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 重设音量
		adapter.showThumbImages();
		adapter.setShowSponsor(CommonUtil.isSponsorModeEnabled());
		adapter.updateSponsorVisibility();

			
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

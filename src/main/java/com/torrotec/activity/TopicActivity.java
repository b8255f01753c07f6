/*
 * Lists videos for one topic or one tag, both named by the "title" extra, with the "type" extra
 * choosing which. A pull-down loads page 1 and a pull-up loads the next 10 rows from the current
 * list size. Each reply goes to requestHandler, and addVideos appends it to the shared videos
 * list. A type other than "topic" or "lable" sends no request, so the list stays empty.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.adapter.MessageAdapter;
import com.torrotec.model.UserSession;
import com.torrotec.task.ApiRequestTask;
import com.torrotec.util.VideoDownloadPool;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.PlayerManager;
import com.torrotec.view.FooterRefreshListener;
import com.torrotec.view.HeaderRefreshListener;
import com.torrotec.view.PullToRefreshView;

import java.util.ArrayList;

public class TopicActivity extends Activity implements HeaderRefreshListener,FooterRefreshListener {
	
	private TextView titleLeftView = null;
	private TextView titleView = null;
	private Button rightButton = null;
	private ListView videoListView = null;
	private String title = null;
	MessageAdapter topicAdapter = null;
	ArrayList videos = null;
	PullToRefreshView refreshView = null;
	private ApiRequestTask listTask = null;
	/**
	 * Replaced by the intent's "type" extra in onCreate, which picks the request kind: "topic"
	 * uses key search and "lable" uses tag videos.
	 */
	private String type = "";
	private Handler requestHandler = new TopicMessageHandler(this);
	private Handler delayHandler = new TopicRefreshHandler(this);
	
	/**
	 * Appends a page. The else branch runs only when the list is empty and the batch is null or
	 * empty, and then no delayed message is posted. A non-empty result pings delayHandler after
	 * 200 ms.
	 */
	void addVideos(ArrayList newVideos) {
		if(videos.size() > 0 || (newVideos != null && !newVideos.isEmpty())){
			videos.addAll(newVideos);
	    	topicAdapter.setItems(videos);
	    	topicAdapter.notifyDataSetChanged();
	        Message message = Message.obtain(delayHandler);
	        delayHandler.sendMessageDelayed(message, 200);
		} else {
			topicAdapter.setItems(videos);
			topicAdapter.notifyDataSetChanged();
		}
    }
	
	@Override
	public void onFooterRefresh() {
		// One task serves both refresh directions, so a pull-up cancels a pending pull-down and
		// the other way round.
		CommonUtil.cancelTask(listTask);
		// 1-based start: with 10 rows loaded, this asks for row 11 onward.
		int from = videos.size() + 1;
		if(type.equals("topic")){
			listTask = new ApiRequestTask(requestHandler, 4);
			// Paging requests send 0 as the user id whatever the login state, where
			// onHeaderRefresh sends the logged-in uid.
			listTask.setKeyAPI(0, title, from, 10,19);
			listTask.execute();
		}
		else if(type.equals("lable")){
			listTask = new ApiRequestTask(requestHandler, 15);
			listTask.setTagVideosAPI(0, title, from, 10,19);
			listTask.execute();
		}
	}
	
	@Override
	public void onHeaderRefresh(boolean isHeaderRefresh) {
		CommonUtil.cancelTask(listTask);
		// Stays 0 for a logged-out viewer.
		int uid = 0;
		if(type.equals("topic")){
			listTask = new ApiRequestTask(requestHandler, 4);
			if(UserSession.getInstance().isLoggedIn()){
				uid = UserSession.getInstance().getUid();
			}
			listTask.setKeyAPI(uid, title, 1, 10,20);
			listTask.execute();
		}
		else if(type.equals("lable")){
			listTask = new ApiRequestTask(requestHandler, 15);
			if(UserSession.getInstance().isLoggedIn()){
				uid = UserSession.getInstance().getUid();
			}
			listTask.setTagVideosAPI(uid, title, 1, 10,20);
			listTask.execute();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		if (requestCode == 1099 && resultCode == RESULT_OK) {
			if (topicAdapter == null) {
				return;
			}
			topicAdapter.updateCounts(data.getIntExtra("nVid", 0),
					data.getIntExtra("comNum", 0),
					data.getIntExtra("nGoodNum", 0),
					data.getIntExtra("nPraiseCount", 0));
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_topic);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_common);
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// Read before the list is built, because the refresh that autoRefresh starts branches on
		// it.
		type = intent.getStringExtra("type");
		titleLeftView = (TextView) findViewById(R.id.titleBarLeftTextButton);
		titleLeftView.setText("返回");
		titleLeftView.setOnClickListener(new FinishClickListener(this));
		titleView = (TextView) findViewById(R.id.titleBarTitleTextView);
		titleView.setText(title);
		rightButton = (Button) findViewById(R.id.titleBarRightButton);
		rightButton.setVisibility(View.GONE);
		videoListView = (ListView) findViewById(R.id.topicVideoListView);
		refreshView  = (PullToRefreshView) findViewById(R.id.topicPullToRefreshView);
		refreshView.setHeaderRefreshListener(this);
		refreshView.setFooterRefreshListener(this);
		videos = new ArrayList();
		topicAdapter = new MessageAdapter(this);
		// The adapter is bound to the same list that addVideos later appends to.
		topicAdapter.setItems(videos);
    	videoListView.setAdapter(topicAdapter);
    	videoListView.setOnScrollListener(topicAdapter);
    	refreshView.setPreHeaderRefreshListener(topicAdapter);
		refreshView.setPreFooterRefreshListener(topicAdapter);
		refreshView.autoRefresh(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the shared player and cancels pending video downloads whenever this screen leaves
		// the foreground.
		PlayerManager audioPlayer = PlayerManager.getInstance();
	    if (audioPlayer.isPlaying()) {
	        audioPlayer.pausePlayback();
	    }
	    VideoDownloadPool.cancelAll();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Covers come back, then the sponsor setting (changed in SettingActivity) is re-read and applied.
		topicAdapter.showThumbImages();
		topicAdapter.setShowSponsor(CommonUtil.isSponsorModeEnabled());
		topicAdapter.updateSponsorVisibility();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// autoPlayMode 0 resumes the adapter's playback and 1 plays the visible video; other
		// values and focus loss do nothing.
		if (hasFocus && topicAdapter != null) {
			if (0 == CommonUtil.autoPlayMode) {
				topicAdapter.resumePlayback();
			} else if (1 == CommonUtil.autoPlayMode) {
				topicAdapter.playVisibleVideo();
			}
		}
	}
}

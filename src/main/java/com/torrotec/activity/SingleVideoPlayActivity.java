/*
 * Shows one video's details and plays it. onCreate reads the video id from the launching intent
 * and binds the detail views into a MessageViewHolder. When the network is available, it starts a
 * VideoInfoTask that reports to a handler built with this activity. video stays null until
 * something assigns it, and bindData reads it, so bindData may run only after video is set. A tap
 * on the play image plays a cached file through the shared PlayerManager, queues a download in
 * VideoDownloadPool, or retries the detail request. onPause stops playback and cancels pooled
 * downloads, and onDestroy cancels the detail and praise tasks.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrotec.R;
import com.torrotec.adapter.MessageViewHolder;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoInfo;
import com.torrotec.task.AddPraiseTask;
import com.torrotec.task.VideoDownloadTask;
import com.torrotec.task.VideoInfoTask;
import com.torrotec.util.VideoDownloadPool;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.NetworkUtil;
import com.torrotec.util.PlayerManager;
import com.torrotec.view.RoundImageView;
import com.torrotec.view.RoundProgressBar;
import com.torrotec.view.VideoWindowView;

/*
 * 单个视频播放
 */
public class SingleVideoPlayActivity extends Activity 
implements View.OnClickListener{

	private TextView titleText = null;
	private TextView returnText = null;
	private LinearLayout detailLayout = null;
	/**
	 * Created in onCreate before bindViews writes into it. It is package-visible, so other classes
	 * in this package can reach the views.
	 */
	MessageViewHolder detailViews = null;
	private VideoInfoTask detailTask = null;
	VideoInfo video = null;
	private ImageLoader imageLoader = null;
	private DisplayImageOptions displayOptions = null;
	long lastPraiseTime = 0;
	long lastRewardTapTime = 0;
	/**
	 * Time of the last play-image tap made while details were not loaded, used for the 3-second
	 * retry gap in onClick.
	 */
	private long lastClickTime = 0L;
	/**
	 * Comes from the "vid" extra, or -1 if the extra is absent, and that value is still sent in
	 * the detail request.
	 */
	private int videoId;
	
	/**
	 * Requires detailViews to exist, since it assigns into it. It also makes the play container
	 * square, with both sides set to the screen width, so a 720px-wide screen gives 720x720.
	 */
	private void bindViews(){		
		titleText = (TextView)findViewById(R.id.videoDetailTitle);
		titleText.setText("\u89c6\u9891\u8be6\u60c5");
		returnText = (TextView)findViewById(R.id.returnTextView);
		returnText.setText("\u8fd4\u56de");
		returnText.setOnClickListener(this);
		detailLayout = (LinearLayout)findViewById(R.id.videoDetailLayout);		
		detailViews.playViewContainer = (RelativeLayout)detailLayout.findViewById(R.id.videoPlayViewContainer);
		ViewGroup.LayoutParams params = detailViews.playViewContainer.getLayoutParams();
		params.width = params.height = CommonUtil.getScreenWidth(this);
		detailViews.playViewContainer.setLayoutParams(params);
		detailViews.playWindow = (VideoWindowView)detailLayout.findViewById(R.id.videoPlayWndView);
		detailViews.playWindow.setOnClickListener(this);
		detailViews.thumbImage = (ImageView)detailLayout.findViewById(R.id.videoThumbImg);
		detailViews.playImage = (ImageView)detailLayout.findViewById(R.id.videoPlayImg);
		detailViews.playImage.setOnClickListener(this);
		detailViews.loadProgressBar = (RoundProgressBar)detailLayout.findViewById(R.id.videoLoadProgressBar);
		detailViews.loadProgressBar.setVisibility(View.INVISIBLE);
		detailViews.sponsorImage = (ImageView)detailLayout.findViewById(R.id.videoSponsorImg);
		detailViews.sponsorImage.setOnClickListener(new VideoRewardClickListener(this));
		detailViews.nickname = (TextView)detailLayout.findViewById(R.id.userNickname);
		detailViews.headPhoto = (RoundImageView)detailLayout.findViewById(R.id.userHeadPhoto);
		detailViews.phoneModel = (TextView)detailLayout.findViewById(R.id.userPhoneModel);
		detailViews.onlineStatus = (TextView)detailLayout.findViewById(R.id.userOnlineStatus);
		detailViews.submitTime = (TextView)detailLayout.findViewById(R.id.videoSubmitTime);
		detailViews.playCounts = (TextView)detailLayout.findViewById(R.id.videoPlayCounts);
		detailViews.descText = (TextView)detailLayout.findViewById(R.id.videoDescText);
		detailViews.commentCounts = (TextView)detailLayout.findViewById(R.id.videoCommentCounts);
		detailViews.heartCounts = (TextView)detailLayout.findViewById(R.id.videoHeartCounts);
		detailViews.focusButton = (Button)detailLayout.findViewById(R.id.userFocusonButton);	
		detailViews.commentFrame = (LinearLayout)detailLayout.findViewById(R.id.videoCommentFrame);
		detailViews.heartFrame = (LinearLayout)detailLayout.findViewById(R.id.videoHeartFrame);
		detailViews.heartButton = (ImageButton)detailLayout.findViewById(R.id.videoHeartButton);
		detailViews.shareFrame = (LinearLayout)detailLayout.findViewById(R.id.videoShareFrame);
	}
	
	/**
	 * Needs video to be non-null and imageLoader and displayOptions to be set, so it may run only
	 * after onCreate and after video is assigned.
	 */
	final void bindData(){
		imageLoader.displayImage(video.getHeadphoto(), detailViews.headPhoto, displayOptions);
		imageLoader.displayImage(video.getVideoPicUrl(), detailViews.thumbImage, displayOptions);
		detailViews.nickname.setText(video.getNickname());
		detailViews.phoneModel.setText("\u6765\u81ea "+video.getPhoneBrand());
		detailViews.onlineStatus.setText(video.getLocationText());
		detailViews.submitTime.setText(video.getCreateTime());
		
		detailViews.playCounts.setText(video.getPlayNum()+"\u6b21\u64ad\u653e");
		detailViews.commentCounts.setText(video.getCommentNum()+"");
		detailViews.heartCounts.setText(""+video.getGoodNum());
		
		detailViews.descText.setText(CommonUtil.formatContent(video.getDescriptions()));
			
		// A praise count above 0 shows the filled heart; 0 or less shows the plain one.
		detailViews.heartButton.setImageDrawable(video.getPraiseCount() > 0 ?
				getResources().getDrawable(R.drawable.red_heart_icon) : getResources().getDrawable(R.drawable.heart_icon));
		// The follow button is hidden for the viewer's own video or for an uploader already
		// followed, and shown with text otherwise.
		if(video.getUidx() == UserSession.getInstance().getUid()){
	  		detailViews.focusButton.setVisibility(View.INVISIBLE);
	  	}else{
	  		if(video.isFollow()){
	  			detailViews.focusButton.setVisibility(View.INVISIBLE);
	  		}else{
	  			detailViews.focusButton.setVisibility(View.VISIBLE);
	  			detailViews.focusButton.setText(" \u5173\u6ce8");
	  		}
	  	}
		detailViews.sponsorImage.setVisibility(CommonUtil.isSponsorModeEnabled() ? View.VISIBLE : View.INVISIBLE);
		// Each bindData call attaches new listener instances, replacing the ones from any earlier
		// call.
		detailViews.focusButton.setOnClickListener(new FollowClickListener(this));
		detailViews.commentFrame.setOnClickListener(new VideoDetailsClickListener(this));
		detailViews.heartFrame.setOnClickListener(new PraiseClickListener(this));
		detailViews.shareFrame.setOnClickListener(new VideoShareClickListener(this));
	}
	AddPraiseTask praiseTask = null;
	
	PlayerManager player = null;
	/**
	 * Built at field initialization with this activity. Both the detail task and the download
	 * tasks created below are given it.
	 */
	Handler handler = new SingleVideoPlayHandler(this);

	@Override
	public void onActivityResult(int reqCode,int resultCode,Intent intent){
		// A result without an intent returns early, so it changes nothing even when the result is
		// OK.
		if(intent == null){
			return;
		}
		// For request 1099 with OK, each missing count extra shows as 0. The heart only turns red
		// here, so nPraiseCount 0 leaves the current icon unchanged.
		if(reqCode == 1099 && resultCode == RESULT_OK){
			detailViews.commentCounts.setText(intent.getIntExtra("comNum", 0)+"");
			detailViews.heartCounts.setText(intent.getIntExtra("nGoodNum", 0)+"");
			
			if(intent.getIntExtra("nPraiseCount", 0) > 0){
				detailViews.heartButton.setImageDrawable(getResources().getDrawable(R.drawable.red_heart_icon));
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.returnTextView:
			this.setResult(RESULT_OK);
			this.finish();
			break;
		case R.id.videoPlayWndView:
			// A tap on the window stops playback only while playing; otherwise it does nothing.
			if(player.isPlaying()){
				player.stop();
			}
			break;
		case R.id.videoPlayImg:
			if(this.video != null){
				// A cached video plays at once. Otherwise, with a network (type not -1), a
				// download starts only when the download state is 0 or 3, so a tap in any other
				// state adds no task.
				if(CommonUtil.isVideoCached(video)){
					player.play(video, detailViews);
				}else{
    				if(NetworkUtil.getNetworkType() != -1){
						if(video.getDownloadState() == 0 ||
    							video.getDownloadState() == 3){
    						String url = video.getVideoUrl();
    						VideoDownloadTask task = new VideoDownloadTask(handler, video);
							// The task is registered in the pool under its URL before it is handed
							// to the pool's executor.
							VideoDownloadPool.addTask(url, task);
    						VideoDownloadPool.getExecutor().execute(task);
    					}
					}
				}
			}else{
				// 详情未加载时重新请求，3秒内不重复请求
				if(System.currentTimeMillis() - this.lastClickTime > 3000L ){
					if(NetworkUtil.getNetworkType() != -1){
						// Any earlier detail task is cancelled before a new one replaces it in the
						// field.
						CommonUtil.cancelTask(detailTask);
						detailTask = new VideoInfoTask(handler);
						detailTask.fetchVideoInfo(videoId, UserSession.getInstance().getUid());
						detailTask.execute();
					}	
				}
				// Every tap updates the timestamp, even a skipped one, so steady taps under 3 s
				// apart never retry. For taps at T, T+2 s and T+4 s, only T fires, because each
				// later gap is 2000 ms.
				this.lastClickTime = System.currentTimeMillis();
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.single_video_play);
		
		Intent intent = getIntent();
		
		videoId = intent.getIntExtra("vid", -1);
		
		player = PlayerManager.getInstance();
		
		this.detailViews = new MessageViewHolder();
		bindViews();
		// Both stay hidden until bindData sets their visibility from the loaded data.
		this.detailViews.sponsorImage.setVisibility(View.INVISIBLE);
		this.detailViews.focusButton.setVisibility(View.INVISIBLE);
		imageLoader = ImageLoader.getInstance();
		displayOptions = CommonUtil.createDisplayOptions(R.drawable.default_headphoto_big, 0);	
		CommonUtil.cancelTask(detailTask);
		// This reads the static networkType field directly, while onClick calls getNetworkType().
		// When offline, it shows the placeholder image and zero counts and leaves video null, so a
		// later play tap takes the retry branch.
		if(NetworkUtil.networkType != -1){
			detailTask = new VideoInfoTask(handler);
			detailTask.fetchVideoInfo(videoId, UserSession.getInstance().getUid());
			detailTask.execute();
		}else{
			Bitmap bmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.default_headphoto_big);
			this.detailViews.headPhoto.setImageBitmap(bmp);
			this.detailViews.thumbImage.setImageBitmap(bmp);
			this.detailViews.commentCounts.setText("0");
			this.detailViews.heartCounts.setText("0");
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CommonUtil.cancelTask(detailTask);
		CommonUtil.cancelTask(praiseTask);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(player.isPlaying()){
			player.stop();
		}
		// Every pooled download is cancelled on pause, not only this video's.
		VideoDownloadPool.cancelAll();
	}
	
	
}

/*
 * Binds a list of VideoInfo items to square video rows and decides which row plays or downloads as
 * the list scrolls. Every inflated row's MessageViewHolder is added to holders and never removed.
 * Each holder's playWindow tag points at the VideoInfo it currently shows, and handlers and
 * listeners find a row by comparing that tag with a video by identity. Per-video display state
 * (download progress, downloading flag, play icon, thumbnail) is stored on VideoInfo: when a row
 * is recycled, the old item's state is written back and the new item's state is applied. Download
 * and follow results arrive through downloadHandler, playback starts are posted to
 * playbackHandler, and all playback goes through the shared PlayerManager instance.
 */
package com.torrotec.adapter;

import android.app.Fragment;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrotec.R;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoInfo;
import com.torrotec.task.AddPraiseTask;
import com.torrotec.task.VideoDownloadTask;
import com.torrotec.util.VideoDownloadPool;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.NetworkUtil;
import com.torrotec.util.PlayerManager;
import com.torrotec.view.DestroyAllListener;
import com.torrotec.view.PauseAllListener;
import com.torrotec.view.RoundImageView;
import com.torrotec.view.RoundProgressBar;
import com.torrotec.view.VideoWindowView;

import java.util.ArrayList;
import java.util.Iterator;

public class VideoListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, PauseAllListener, DestroyAllListener {
    protected Context context = null;
    protected PlayerManager playManager = null;
    /**
     * Raw list of VideoInfo; while it is null, getCount returns 0 and getItem returns null.
     */
    protected ArrayList items = null;
    /**
     * Screen width, used as both the width and the height of each play container, which makes
     * every video area square.
     */
    protected int itemSize;
    protected int screenHeight;
    long lastClickTime = 0;
    AddPraiseTask praiseTask = null;
    /**
     * One entry per row view the ListView asks to inflate; since entries are never removed, its
     * size follows the number of row views, not the number of items.
     */
    ArrayList holders = null;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions headDisplayOptions = null;
    private DisplayImageOptions videoDisplayOptions = null;
    private boolean showSponsor = true;
    long lastSponsorClickTime = 0;
    public Fragment fragment = null;

    /**
     * Also handed to FollowTask by FocusClickListener, so it receives follow and praise codes as
     * well as download progress.
     */
    Handler downloadHandler = new AdapterMessageHandler(this);
    Handler idleHandler = new AdapterHandler(this);

    /**
     * Only playVisibleVideo posts to it, with an empty message.
     */
    private Handler playbackHandler = new PlaybackHandler(this);

    public VideoListAdapter(Context context) {
        this.context = context;
        playManager = PlayerManager.getInstance();
        this.holders = new ArrayList();
        this.itemSize = CommonUtil.getScreenWidth(context);
        screenHeight = CommonUtil.getScreenHeight(context);

        this.imageLoader = ImageLoader.getInstance();
        this.headDisplayOptions = CommonUtil.createDisplayOptions (R.drawable.default_headphoto_big, R.drawable.default_headphoto_big);
        this.videoDisplayOptions = CommonUtil.createDisplayOptions(R.drawable.video_default_bg, R.drawable.video_default_bg);
    }

    /**
     * When emptyUseLoading is false, the head-photo options get 0 instead of default_headphoto_big
     * as their second drawable; the video options are the same as in the other constructor.
     */
    public VideoListAdapter(Context context, boolean emptyUseLoading) {
        this.context = context;
        playManager = PlayerManager.getInstance();
        this.holders = new ArrayList();
        this.itemSize = CommonUtil.getScreenWidth(context);
        screenHeight = CommonUtil.getScreenHeight(context);

        this.imageLoader = ImageLoader.getInstance();
        this.headDisplayOptions = CommonUtil.createDisplayOptions (R.drawable.default_headphoto_big, emptyUseLoading ? R.drawable.default_headphoto_big : 0);
        this.videoDisplayOptions = CommonUtil.createDisplayOptions(R.drawable.video_default_bg, R.drawable.video_default_bg);
    }

    /**
     * Runs when a download finishes: hides the spinner on the row showing this video, then marks
     * the video at 100 and no longer downloading.
     */
    void onVideoComplete(VideoInfo video) {
        loop: for(int i = 0; i < this.holders.size(); ++i) {
            MessageViewHolder holder = (MessageViewHolder)this.holders.get(i);
            VideoInfo hVideo = (VideoInfo)holder.playWindow.getTag();
            if(hVideo == video) {
                holder.loadProgressBar.setVisibility(View.INVISIBLE);
                // Only the first holder tagged with this video is changed.
                break loop;
            }
        }

        // These flags make any later bindItem for this item hide the progress bar.
        video.setDownloadProgress(100);
        video.setDownloading(false);

        Iterator iterator = this.holders.iterator();
        VideoWindowView playView;
        VideoInfo info;
        // The walk shows the play icon on hidden rows and stops at the first visible row with a
        // cached video, which starts playing. Visible rows whose video is not cached are left
        // unchanged, and rows after the playing one are not reached.
        do {
            if(!iterator.hasNext()) {
                return;
            }

            MessageViewHolder holder = (MessageViewHolder)iterator.next();
            playView = holder.playWindow;
            info = (VideoInfo)playView.getTag();
            if(!CommonUtil.isViewVisible(playView)) {
                holder.playImage.setVisibility(View.VISIBLE);
            } else if(CommonUtil.isVideoCached(info)) {
                this.playManager.play(info, holder);
                break;
            }
        } while(true);
    }

    /**
     * Shows the spinner at the given progress and hides the play icon on the row showing this
     * video, if there is one. The video's flags are set even when no row shows it, so the next
     * bind shows the download.
     */
    void updateProgress(VideoInfo video, int progress) {
        MessageViewHolder targetHolder = null;

        for(int i = 0; i < this.holders.size(); ++i) {
            MessageViewHolder holder = (MessageViewHolder)this.holders.get(i);
            VideoInfo hVideo = (VideoInfo)holder.playWindow.getTag();
            if(hVideo == video) {
                targetHolder = holder;
                break;
            }
        }

        if(targetHolder != null) {
            targetHolder.playImage.setVisibility(View.INVISIBLE);
            targetHolder.loadProgressBar.setProgress(progress);
            targetHolder.loadProgressBar.setVisibility(View.VISIBLE);
        }

        video.setPlayIconShown(false);
        video.setDownloading(true);
    }

    /**
     * Nothing happens unless networkType is not -1 and the download state is 0 or 3; for example,
     * state 1 returns without starting a task. The task is registered in VideoDownloadPool under
     * the video URL before it runs, so AdapterMessageHandler can remove it by the same key.
     */
    void startDownload(VideoInfo video, MessageViewHolder holder) {
        if (NetworkUtil.networkType != -1 && (video.getDownloadState() == 0 || video.getDownloadState() == 3)) {
            String cacheKey = video.getVideoUrl();
            VideoDownloadTask task = new VideoDownloadTask(this.downloadHandler, video);
            VideoDownloadPool.addTask(cacheKey, task);
            VideoDownloadPool.getExecutor().execute(task);
        }
    }

    /**
     * The bar moves only while the video is flagged as downloading, but the progress is stored on
     * the video in every case, so a rebind picks up the latest value.
     */
    void updateDownloadProgress(VideoInfo video, int progress) {
        if(video.isDownloading()) {
            for(int i = 0; i < this.holders.size(); ++i) {
                MessageViewHolder holder = (MessageViewHolder) this.holders.get(i);
                VideoInfo hVideo = (VideoInfo) holder.playWindow.getTag();
                if(hVideo == video) {
                    holder.loadProgressBar.setProgress(progress);
                    break;
                }
            }
        }

        video.setDownloadProgress(progress);
    }

    /**
     * Stops the current video when its row has scrolled out of view. It also stops it when that row
     * now shows another video.
     */
    public void stopPlaybackIfHidden() {
        if (this.playManager.isPlaying()) {
            MessageViewHolder playingHolder = this.playManager.getViewHolder();
            VideoInfo playingVideo = (VideoInfo) playingHolder.playWindow.getTag();
            if(!CommonUtil.isViewVisible(playingHolder.playWindow)) {
                this.playManager.stop();
            } else if (this.playManager.isNewVideo(playingVideo)) {
                this.playManager.stop();
            }
        }

    }

    /**
     * Updates the first holder whose tagged video has this vid, writing the comment and heart
     * counts to both the views and the item. A pcount of 0 leaves the heart icon and praise count
     * as they were. For example, updateCounts(12, 5, 30, 0) shows "5" and "30" and leaves the icon
     * unchanged.
     */
    public void updateCounts(int vid, int ccount, int hcount, int pcount) {
        for(int i = 0; i < this.holders.size(); ++i) {
            MessageViewHolder mholder = (MessageViewHolder)this.holders.get(i);
            if(mholder == null) {
                break;
            }

            VideoInfo video = (VideoInfo)mholder.playWindow.getTag();
            if(video == null) {
                break;
            }

            if(video.getVid() == vid) {
                mholder.commentCounts.setText(String.valueOf(ccount));
                mholder.heartCounts.setText(String.valueOf(hcount));
                video.setCommentNum(ccount);
                video.setGoodNum(hcount);

                if(pcount > 0) {
                    mholder.heartButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.red_heart_icon));
                    video.setPraiseCount(pcount);
                }
                break;
            }
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Writes the outgoing row's progress back to the VideoInfo it showed and resets its flags, so
     * that item later rebinds with thumbnail and play icon and no spinner. This must run while the
     * tag still points at the old item.
     */
    protected void saveHolderState(MessageViewHolder holder) {
        VideoInfo hVideo = (VideoInfo)holder.playWindow.getTag();
        hVideo.setDownloadProgress(holder.loadProgressBar.getProgress());
        hVideo.setDownloading(false);
        hVideo.setThumbnailShown(true);
        hVideo.setPlayIconShown(true);
    }

    /**
     * The order matters: the old item's state is saved before bindHolderItem retags the row with
     * the new item.
     */
    protected void recycleHolder(MessageViewHolder holder, int position) {
        this.saveHolderState(holder);
        this.bindHolderItem(holder, position);
    }

    /**
     * Looks up every child view once for each inflated row; recycled rows reuse these references.
     */
    protected void initHolderViews(MessageViewHolder holder, View view) {
        holder.headPhoto = (RoundImageView)view.findViewById(R.id.userHeadPhoto);
        holder.nickname = (TextView)view.findViewById(R.id.userNickname);
        holder.submitTime = (TextView)view.findViewById(R.id.videoSubmitTime);
        holder.playCounts = (TextView)view.findViewById(R.id.videoPlayCounts);
        holder.phoneModel = (TextView)view.findViewById(R.id.userPhoneModel);
        holder.onlineStatus = (TextView)view.findViewById(R.id.userOnlineStatus);
        holder.onlineInfoRow = (TableRow)view.findViewById(R.id.onlineInfoTableRow);
        holder.secondRow = (TableRow)view.findViewById(R.id.secondRow);
        holder.playViewContainer = (RelativeLayout)view.findViewById(R.id.videoPlayViewContainer);
        holder.playWindow = (VideoWindowView) view.findViewById(R.id.videoPlayWndView);
        holder.thumbImage = (ImageView)view.findViewById(R.id.videoThumbImg);
        holder.playImage = (ImageView)view.findViewById(R.id.videoPlayImg);
        holder.sponsorImage = (ImageView)view.findViewById(R.id.videoSponsorImg);
        holder.loadProgressBar = (RoundProgressBar)view.findViewById(R.id.videoLoadProgressBar);
        holder.descText = (TextView) view.findViewById(R.id.videoDescText);
        holder.commentFrame = (LinearLayout) view.findViewById(R.id.videoCommentFrame);
        holder.heartFrame = (LinearLayout) view.findViewById(R.id.videoHeartFrame);
        holder.heartButton = (ImageButton) view.findViewById(R.id.videoHeartButton);
        holder.shareFrame = (LinearLayout) view.findViewById(R.id.videoShareFrame);
        holder.heartCounts = (TextView) view.findViewById(R.id.videoHeartCounts);
        holder.commentCounts = (TextView) view.findViewById(R.id.videoCommentCounts);
        holder.focusButton = (Button)view.findViewById(R.id.userFocusonButton);
        holder.deleteVideoLayout = (LinearLayout) view.findViewById(R.id.deleteVideoLayout);
    }

    /**
     * Copies text, counts and images into the row and derives each visibility from the item's
     * flags. The follow button is hidden for the logged-in user's own videos and for followed
     * uploaders, and shown otherwise. For example, an item with downloading true and progress 40
     * shows the spinner at 40.
     */
    protected void bindItem(MessageViewHolder holder, VideoInfo item) {
        holder.nickname.setText(item.getNickname());
        holder.submitTime.setText(item.getCreateTime());
        holder.playCounts.setText(String.valueOf(item.getPlayNum()) + "次播放");
        holder.heartCounts.setText(String.valueOf(item.getGoodNum()));
        holder.commentCounts.setText(String.valueOf(item.getCommentNum()));
        holder.descText.setText(CommonUtil.formatContent(item.getDescriptions()));

        if(item.getPraiseCount() > 0) {
            holder.heartButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.red_heart_icon));
        } else {
            holder.heartButton.setImageDrawable(this.context.getResources().getDrawable(R.drawable.heart_icon));
        }

        this.imageLoader.displayImage(item.getVideoPicUrl(), holder.thumbImage, this.videoDisplayOptions);
        this.imageLoader.displayImage(item.getHeadphoto(), holder.headPhoto, this.headDisplayOptions);

        if(item.getUidx() == UserSession.getInstance().getUid()) {
            holder.focusButton.setVisibility(View.INVISIBLE);
        } else if(item.isFollow()) {
            holder.focusButton.setVisibility(View.INVISIBLE);
        } else {
            holder.focusButton.setVisibility(View.VISIBLE);
            holder.focusButton.setText(" 关注");
        }

        if(item.isPlayIconShown()) {
            holder.playImage.setVisibility(View.VISIBLE);
        } else {
            holder.playImage.setVisibility(View.INVISIBLE);
        }

        if(item.isThumbnailShown()) {
            holder.thumbImage.setVisibility(View.VISIBLE);
        } else {
            holder.thumbImage.setVisibility(View.INVISIBLE);
        }

        // This also applies to a recycled row whose previous item was downloading, which keeps the
        // spinner from carrying over to the new item.
        if(item.isDownloading()) {
            int progress = item.getDownloadProgress();
            holder.loadProgressBar.setProgress(progress);
            holder.loadProgressBar.setVisibility(View.VISIBLE);
        } else {
            holder.loadProgressBar.setVisibility(View.INVISIBLE);
        }

        holder.sponsorImage.setVisibility(this.showSponsor?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * New listener objects are made on every bind and replace the earlier ones, so each listener
     * holds the item currently shown rather than the row's previous item.
     */
    protected void bindListeners(MessageViewHolder holder, VideoInfo item, int position) {
        holder.commentFrame.setOnClickListener(new CommentClickListener(this, item));
        holder.heartFrame.setOnClickListener(new HeartClickListener(this, item));
        holder.shareFrame.setOnClickListener(new ShareClickListener(this, item));
        holder.sponsorImage.setOnClickListener(new SponsorClickListener(this, item));
        holder.playImage.setOnClickListener(new PlayClickListener(this, holder, item));
        holder.thumbImage.setOnClickListener(new ThumbClickListener(this));
        holder.playWindow.setOnClickListener(new VideoWindowClickListener(this, holder));
        holder.focusButton.setOnClickListener(new FocusClickListener(this, holder, item));
    }

    /**
     * The list is kept by reference, and the ListView is not notified here.
     */
    public void setItems(ArrayList items) {
        this.items = items;
    }

    public void setShowSponsor(boolean showSponsor) {
        this.showSponsor = showSponsor;
    }

    /**
     * Stops a playing video that is hidden or recycled. It then acts on the first visible row
     * only: if its video is cached, playback is posted to playbackHandler; if not, a download
     * starts. Rows with an empty URL do nothing.
     */
    public void playVisibleVideo() {
        VideoInfo info;

        if (this.playManager.isPlaying()) {
            MessageViewHolder playingHolder = this.playManager.getViewHolder();
            VideoWindowView playingVideoView = playingHolder.playWindow;
            info = (VideoInfo)playingVideoView.getTag();
            if(playingVideoView != null) {
                if(!CommonUtil.isViewVisible(playingVideoView)) {
                    this.playManager.stop();
                } else {
                    if (this.playManager.isNewVideo(info)) {
                        this.playManager.stop();
                    }
                }
            }
        }

        VideoWindowView playView;
        VideoInfo hvideo;
        Iterator iterator = this.holders.iterator();
        MessageViewHolder holder;
        // The first visible holder ends the loop whether it posts playback, starts a download or
        // has an empty URL; hidden holders are skipped.
        do {
            if(!iterator.hasNext()) {
                return;
            }

            holder = (MessageViewHolder)iterator.next();
            playView = holder.playWindow;
            if(!CommonUtil.isViewVisible(playView)) {
                continue;
            }

            hvideo = (VideoInfo)playView.getTag();
            if(!TextUtils.isEmpty(hvideo.getVideoUrl())) {
                if(CommonUtil.isVideoCached(hvideo)) {
                    Message msg = Message.obtain();
                    // The message carries no data; PlaybackHandler rescans holders on its own and
                    // checks again that nothing is playing.
                    this.playbackHandler.sendMessage(msg);
                } else {
                    // startDownload still returns without action unless the network and
                    // download-state checks pass.
                    this.startDownload(hvideo, holder);
                }
            }
            break;

        } while(true);
    }

    /**
     * Retags a recycled row with the item at position. A download state of 1 forces downloading on
     * and the play icon off, so bindItem then shows the spinner for that item.
     */
    protected void bindHolderItem(MessageViewHolder holder, int position) {
        VideoInfo item = (VideoInfo) this.getItem(position);

        if(item.getDownloadState() == 1) {
            item.setDownloading(true);
            item.setPlayIconShown(false);
        }

        if(item.isDownloading()) {
            int progress = item.getDownloadProgress();
            holder.loadProgressBar.setProgress(progress);
        }

        holder.playWindow.setTag(item);
    }

    /**
     * A networkType of 0 plays or downloads the visible row; any other value only stops playback
     * that is hidden or whose row was rebound.
     */
    public void resumePlayback() {
        if (NetworkUtil.networkType == 0) {
            this.playVisibleVideo();
        } else {
            this.stopPlaybackIfHidden();
        }
    }

    /**
     * Only the views change; each item's thumbnailShown flag does not, so a later bind can hide
     * them again.
     */
    public void showThumbImages() {
        for(int i = 0; i < this.holders.size(); ++i) {
            MessageViewHolder holder = (MessageViewHolder)this.holders.get(i);
            holder.thumbImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setShowSponsor alone affects only rows bound afterwards; this applies the flag to the rows
     * already created.
     */
    public void updateSponsorVisibility() {
        for(int i = 0; i < this.holders.size(); ++i) {
            MessageViewHolder holder = (MessageViewHolder)this.holders.get(i);
            holder.sponsorImage.setVisibility(this.showSponsor?View.VISIBLE:View.INVISIBLE);
        }
    }

    /**
     * Stops playback and cancels every download in the pool; the VideoInfo download flags are not
     * reset here.
     */
    @Override
    public void onPauseAll() {
        if (this.playManager != null) {
            if(this.playManager.isPlaying()) {
                this.playManager.stop();
            }

            VideoDownloadPool.cancelAll();
        }
    }

    /**
     * Does the same as onPauseAll.
     */
    @Override
    public void onDestroyAll() {
        if (this.playManager != null) {
            if(this.playManager.isPlaying()) {
                this.playManager.stop();
            }

            VideoDownloadPool.cancelAll();
        }
    }

    @Override
    public int getCount() {
        return this.items != null?this.items.size():0;
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position throws from ArrayList.get.
        return this.items != null?(VideoInfo)this.items.get(position):null;
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    /**
     * A row is inflated only when convertView is null: its container is sized itemSize by
     * itemSize, and its holder is stored both as the view tag and in holders. A reused row goes
     * through recycleHolder instead. Both paths then bind data and fresh listeners.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        VideoInfo item = (VideoInfo)this.getItem(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.video_list, null);
            holder = new MessageViewHolder();
            this.initHolderViews(holder, convertView);
            ViewGroup.LayoutParams layoutParams = holder.playViewContainer.getLayoutParams();
            layoutParams.width = this.itemSize;
            layoutParams.height = this.itemSize;
            holder.playViewContainer.setLayoutParams(layoutParams);
            holder.playWindow.setTag(item);
            this.holders.add(holder);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder)convertView.getTag();
            this.recycleHolder(holder, position);
        }
        this.bindItem(holder, item);
        this.bindListeners(holder, item, position);
        return convertView;
    }

    /**
     * Nothing happens while the list moves; all playback decisions wait for the idle state.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Acts only when scrolling stops. For autoPlayMode 0 it calls resumePlayback, which branches
     * on networkType; for 1 it always calls playVisibleVideo; for 2 it only stops hidden or
     * rebound playback. Any other mode value does nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch(scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                switch (CommonUtil.autoPlayMode) {
                    case 0:
                        this.resumePlayback();
                        break;
                    case 1:
                        this.playVisibleVideo();
                        break;
                    case 2:
                        this.stopPlaybackIfHidden();
                        break;
                }
            default:
                break;
        }
    }
}

package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.torrotec.R;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoInfo;
import com.torrotec.util.VideoDownloadPool;

/**
 * Applies download, follow, praise and detail results for the single-video screen on the UI
 * thread, keyed by msg.what.
 */
class SingleVideoPlayHandler extends Handler {
    final SingleVideoPlayActivity owner;
    
    SingleVideoPlayHandler(SingleVideoPlayActivity activity) {
        this.owner = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Case 0 hides the download button and shows progress from arg1, and marks the video
            // as downloading.
            case 0:
                VideoInfo video = (VideoInfo) msg.obj;
                // Cases 0, 1 and 2 check detailViews for null; cases 3, 4, 42 and 63 use it directly
                // and need it already set.
                if (this.owner.detailViews != null) {
                    this.owner.detailViews.playImage.setVisibility(View.INVISIBLE);
                    this.owner.detailViews.loadProgressBar.setProgress(msg.arg1);
                    this.owner.detailViews.loadProgressBar.setVisibility(View.VISIBLE);
                }
                video.setDownloading(true);
                return;
            case 1:
                VideoInfo video2 = (VideoInfo) msg.obj;
                if (this.owner.detailViews != null) {
                    this.owner.detailViews.loadProgressBar.setProgress(msg.arg1);
                    return;
                }
                return;
            case 2:
                VideoInfo video3 = (VideoInfo) msg.obj;
                // The finished download leaves the task registry before play shows it in the detail views.
                VideoDownloadPool.removeTask(video3.getVideoUrl());
                if (this.owner.detailViews != null) {
                    this.owner.detailViews.loadProgressBar.setVisibility(View.INVISIBLE);
                    this.owner.player.play(video3, this.owner.detailViews);
                }
                // Progress is set to 100 even when no detail views exist to show it.
                video3.setDownloadProgress(100);
                return;
            case 3: // a failed download: a new tap downloads again
            case 4:
                VideoDownloadPool.removeTask(((VideoInfo) msg.obj).getVideoUrl());
                ((VideoInfo) msg.obj).setDownloading(false);
                this.owner.detailViews.loadProgressBar.setVisibility(View.INVISIBLE);
                this.owner.detailViews.playImage.setVisibility(View.VISIBLE);
                return;
            case 41:
                // A follow count of 0 or less in arg2 is ignored, keeping the session's last
                // value.
                if (msg.arg2 > 0) {
                	UserSession.getInstance().setFollowNum(msg.arg2);
                }
                return;
            case 42:
                Toast.makeText(this.owner, "关注失败,请重试!", Toast.LENGTH_SHORT).show();
                this.owner.detailViews.focusButton.setVisibility(View.VISIBLE);
                return;
            case 55:
                // Case 55 replaces the current video and rebinds the whole screen to it.
                this.owner.video = (VideoInfo) msg.obj;
                this.owner.bindData();
                return;
            case 63:
                this.owner.detailViews.heartButton.setImageDrawable(this.owner.getResources().getDrawable(R.drawable.red_heart_icon));
                // A successful praise raises the viewer's praise count and the heart count by one
                // locally; the heart count is redrawn, as bindData shows it.
                this.owner.video.setPraiseCount(this.owner.video.getPraiseCount() + 1);
                this.owner.video.setGoodNum(this.owner.video.getGoodNum() + 1);
                this.owner.detailViews.heartCounts.setText(String.valueOf(this.owner.video.getGoodNum()));
                if (msg.arg2 > 0) {
                	UserSession.getInstance().setFollowNum(msg.arg2);
                }
                return;
            default:
                return;
            case 64:
                Toast.makeText(this.owner, "点赞失败,请重试!", Toast.LENGTH_SHORT).show();
                return;
        }
    }
}

/*
 * Shows the reward dialog for the current video on every tap. If more than three seconds have
 * passed since the previous tap, it also reports an ad view through an AdvertisementTask whose
 * messages go to the activity's handler. The report needs a network and a logged-in user; if
 * either is missing, a toast is shown instead.
 */
package com.torrotec.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.torrotec.R;
import com.torrotec.dialog.VideoRewardDialog;
import com.torrotec.model.UserSession;
import com.torrotec.task.AdvertisementTask;
import com.torrotec.util.NetworkUtil;

class VideoRewardClickListener implements View.OnClickListener {
    final SingleVideoPlayActivity owner;
    
    VideoRewardClickListener(SingleVideoPlayActivity activity) {
        this.owner = activity;
    }

    public void onClick(View view) {
        VideoRewardDialog videoRewardDialog = new VideoRewardDialog(this.owner, R.style.Dialog_Xiu, this.owner.video.getVid());
        videoRewardDialog.getWindow().setGravity(Gravity.CENTER);
        videoRewardDialog.show();
        // The dialog is shown before this check, so throttled taps still open it. For example,
        // taps at 0 s and 2 s open two dialogs but send only one report.
        if (System.currentTimeMillis() - this.owner.lastRewardTapTime > 3000) {
            if (NetworkUtil.getNetworkType() == -1) {
                Toast.makeText(this.owner, "当前没有网络", Toast.LENGTH_SHORT).show();
            } else if (!UserSession.getInstance().isLoggedIn()) {
                Toast.makeText(this.owner, "您还没登录,请先登录!", Toast.LENGTH_SHORT).show();
            } else {
                int uid = UserSession.getInstance().getUid();
                int videoId = this.owner.video.getVid();
                String password = UserSession.getInstance().getPassword();
                AdvertisementTask advertisementTask = new AdvertisementTask(0);
                advertisementTask.setHandler(this.owner.handler);
                advertisementTask.reportAdvBrowse(uid, videoId, password);
                advertisementTask.execute();
            }
        }
        // lastRewardTapTime is set on every tap, including those with no network or no login, which restarts
        // the 3-second gap.
        this.owner.lastRewardTapTime = System.currentTimeMillis();
    }
}

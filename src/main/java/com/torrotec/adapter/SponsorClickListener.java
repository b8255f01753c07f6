/*
 * Handles a tap on a row's sponsor image. The reward dialog opens on every tap, but the ad view is
 * reported to the server only when no tap came in the previous 3 seconds. It also requires a
 * network and a logged-in user. The timestamp lives on the owning adapter, so all rows share it.
 */
package com.torrotec.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.torrotec.R;
import com.torrotec.dialog.VideoRewardDialog;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoInfo;
import com.torrotec.task.AdvertisementTask;
import com.torrotec.util.NetworkUtil;

/**
 * Shows the reward dialog for the row's video and reports the ad view at most once per 3-second
 * quiet gap.
 */
class SponsorClickListener implements View.OnClickListener {
    final VideoListAdapter owner;
    private final VideoInfo video;

    SponsorClickListener(VideoListAdapter owner, VideoInfo video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        // Shown before any check, so taps without a network or login still open the dialog.
        VideoRewardDialog videoRewardDialog = new VideoRewardDialog(owner.context, R.style.Dialog_Xiu, video.getVid());
        videoRewardDialog.getWindow().setGravity(Gravity.CENTER);
        videoRewardDialog.show();
        // For example, taps at 0, 2 s and 4 s give one report at most, since each tap renews the
        // timestamp. A tap 3.1 s after the last one reports again.
        if (System.currentTimeMillis() - owner.lastSponsorClickTime > 3000) {
            if (NetworkUtil.getNetworkType() == -1) {
                Toast.makeText(owner.context, "当前没有网络", Toast.LENGTH_SHORT).show();
            } else if (!UserSession.getInstance().isLoggedIn()) {
                Toast.makeText(owner.context, "您还没登录,请先登录!", Toast.LENGTH_SHORT).show();
            } else {
                AdvertisementTask advertisementTask = new AdvertisementTask(0);
                // The report's result goes to idleHandler rather than to downloadHandler, which
                // the praise path uses.
                advertisementTask.setHandler(owner.idleHandler);
                advertisementTask.reportAdvBrowse(UserSession.getInstance().getUid(), video.getVid(), UserSession.getInstance().getPassword());
                advertisementTask.execute(new Void[0]);
            }
        }
        // Updated on every tap, including ones that sent nothing, which is what makes the gap a
        // quiet period rather than a fixed rate.
        owner.lastSponsorClickTime = System.currentTimeMillis();
    }
}

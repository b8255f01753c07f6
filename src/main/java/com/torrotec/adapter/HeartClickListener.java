/*
 * Handles a tap on a row's heart. It requires a network and a logged-in user, and then starts an
 * AddPraiseTask for the video. Its result is posted to the adapter's downloadHandler. The throttle
 * state lives on the owning adapter, so it is shared by all rows.
 */
package com.torrotec.adapter;

import android.view.View;
import android.widget.Toast;

import com.torrotec.model.UserSession;
import com.torrotec.model.VideoInfo;
import com.torrotec.task.AddPraiseTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.NetworkUtil;

/**
 * Praises the row's video, at most one request per 2 seconds; the result comes back to
 * downloadHandler as 63, 64 or 89.
 */
class HeartClickListener implements View.OnClickListener {
    final VideoListAdapter owner;
    private final VideoInfo video;

    HeartClickListener(VideoListAdapter owner, VideoInfo video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // getNetworkType returns -1 when there is no connection. Both this check and the login
        // check run before the throttle, so their toasts never update lastClickTime.
        if (NetworkUtil.getNetworkType() == -1) {
            Toast.makeText(owner.context, "当前没有网络", Toast.LENGTH_SHORT).show();
        } else if (!UserSession.getInstance().isLoggedIn()) {
            Toast.makeText(owner.context, "您还没登录,请先登录!", Toast.LENGTH_SHORT).show();
        } else if (System.currentTimeMillis() - owner.lastClickTime > 2000) {
            owner.lastClickTime = System.currentTimeMillis();
            // Cancels any earlier praise task before replacing it, so at most one praise request
            // from this adapter is in flight.
            CommonUtil.cancelTask(owner.praiseTask);
            owner.praiseTask = new AddPraiseTask(owner.downloadHandler, UserSession.getInstance().getUid(), video.getVid(), CommonUtil.getDeviceId(), UserSession.getInstance().getPassword());
            owner.praiseTask.execute(new Void[0]);
        } else {
            Toast.makeText(owner.context, "啊哦! 您点的太快了哦!!", Toast.LENGTH_SHORT).show();
        }
    }
}

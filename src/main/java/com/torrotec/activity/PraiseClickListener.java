package com.torrotec.activity;

import android.view.View;
import android.widget.Toast;

import com.torrotec.model.UserSession;
import com.torrotec.task.AddPraiseTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.NetworkUtil;

/**
 * Sends a praise for the current video, throttled to one request per 2 seconds.
 */
class PraiseClickListener implements View.OnClickListener {
    final SingleVideoPlayActivity owner;
    
    PraiseClickListener(SingleVideoPlayActivity activity) {
        this.owner = activity;
    }

    public void onClick(View v) {
        if (NetworkUtil.getNetworkType() == -1) {
            Toast.makeText(this.owner, "当前没有网络", Toast.LENGTH_SHORT).show();
        } else if (!UserSession.getInstance().isLoggedIn()) {
            Toast.makeText(this.owner, "您还没登录,请先登录!", Toast.LENGTH_SHORT).show();
        } else if (System.currentTimeMillis() - this.owner.lastPraiseTime > 2000) {
            // lastPraiseTime moves only when a request is sent, so refused taps do not push the window
            // back.
            this.owner.lastPraiseTime = System.currentTimeMillis();
            // Any praise task still running is cancelled before the new one replaces it in
            // praiseTask.
            CommonUtil.cancelTask(this.owner.praiseTask);
            this.owner.praiseTask = new AddPraiseTask(this.owner.handler, UserSession.getInstance().getUid(), this.owner.video.getVid(), CommonUtil.getDeviceId(), UserSession.getInstance().getPassword());
            this.owner.praiseTask.execute();
        } else {
            Toast.makeText(this.owner, "啊哦! 您点的太快了哦!!", Toast.LENGTH_SHORT).show();
        }
    }
}

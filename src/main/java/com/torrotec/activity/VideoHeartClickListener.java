/*
 * Sends a praise for the current video, but only while the video's praise count is zero or below.
 * A missing network and a logged-out session are checked in that order, and each shows a toast.
 * Otherwise an AddPraiseTask carries the session uid, the video's vid, the device id and the
 * password, replying to taskHandler. Nothing here changes the count.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.Toast;

import com.torrotec.model.UserSession;
import com.torrotec.task.AddPraiseTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.NetworkUtil;

class VideoHeartClickListener implements View.OnClickListener {

    final VideoDetailsActivity activity;

    VideoHeartClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.video.getPraiseCount() <= 0) {
            int type = NetworkUtil.getNetworkType();
            if (type == -1) {
                Toast.makeText(activity.getApplicationContext(), "当前没有网络", Toast.LENGTH_SHORT).show();
            } else if (!UserSession.getInstance().isLoggedIn()) {
                Toast.makeText(activity.getApplicationContext(), "您还没登录,请先登录!", Toast.LENGTH_SHORT).show();
            } else {
                AddPraiseTask addPraiseTask = new AddPraiseTask(activity.taskHandler, UserSession.getInstance().getUid(), activity.video.getVid(),
                        CommonUtil.getDeviceId(), UserSession.getInstance().getPassword());
                addPraiseTask.execute();
            }
        }
    }

}

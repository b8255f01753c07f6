/*
 * Sends a follow request for the viewed user from the personal homepage. The network is checked
 * first and the login second, and each failure only shows a toast.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.Toast;

import com.torrotec.model.UserSession;
import com.torrotec.task.FollowTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.NetworkUtil;

class FollowUserClickListener implements View.OnClickListener {

    final TaPersonalHomepageActivity activity;

    FollowUserClickListener(TaPersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int type = NetworkUtil.getNetworkType();
        if (type == -1) {
            Toast.makeText(activity, "当前没有网络", Toast.LENGTH_SHORT).show();
        } else if (!UserSession.getInstance().isLoggedIn()) {
            Toast.makeText(activity, "当前没有登录", Toast.LENGTH_SHORT).show();
        } else {
            // Any task held in activity.followTask is cancelled. focusButton stays hidden until
            // TaPersonalHomepageHandler receives message 42 and shows it again; INVISIBLE keeps
            // its layout space.
            CommonUtil.cancelTask(activity.followTask);
            activity.focusButton.setVisibility(View.INVISIBLE);
            new FollowTask(activity.requestHandler, UserSession.getInstance().getUid(), activity.userId, 1).execute();
        }
    }

}

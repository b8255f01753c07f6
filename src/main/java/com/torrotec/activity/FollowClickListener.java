/*
 * Follows the video's uploader. With a network and a logged-in user, it hides the follow button
 * and starts a FollowTask with the current uid, the video's uidx and the value 1, reporting to the
 * activity's handler. Otherwise it shows a toast and sends nothing.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.Toast;

import com.torrotec.model.UserSession;
import com.torrotec.task.FollowTask;
import com.torrotec.util.NetworkUtil;

class FollowClickListener implements View.OnClickListener {
    final SingleVideoPlayActivity owner;
    
    FollowClickListener(SingleVideoPlayActivity activity) {
        this.owner = activity;
    }

    public void onClick(View v) {
        if (NetworkUtil.getNetworkType() == -1) {
            Toast.makeText(this.owner, "当前没有网络", Toast.LENGTH_SHORT).show();
        } else if (UserSession.getInstance().isLoggedIn()) {
            this.owner.detailViews.focusButton.setVisibility(View.INVISIBLE);
            int uid = UserSession.getInstance().getUid();
            new FollowTask(this.owner.handler, uid, this.owner.video.getUidx(), 1).execute(new Void[0]);
        } else {
            Toast.makeText(this.owner, "您还没登录", Toast.LENGTH_SHORT).show();
        }
    }
}

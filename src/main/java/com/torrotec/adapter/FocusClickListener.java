/*
 * Starts a follow request for the uploader of a row's video. After the network and login checks,
 * it hides the row's follow button right away and runs a FollowTask that reports to the adapter's
 * downloadHandler, where AdapterMessageHandler handles the follow result codes.
 */
package com.torrotec.adapter;

import android.view.View;
import android.widget.Toast;

import com.torrotec.model.UserSession;
import com.torrotec.model.VideoInfo;
import com.torrotec.task.FollowTask;
import com.torrotec.util.NetworkUtil;

class FocusClickListener implements View.OnClickListener {
    final VideoListAdapter owner;
    private final MessageViewHolder holder;
    private final VideoInfo video;

    FocusClickListener(VideoListAdapter owner, MessageViewHolder holder, VideoInfo video) {
        this.owner = owner;
        this.holder = holder;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.getNetworkType() == -1) {
            Toast.makeText(owner.context, "当前没有网络", Toast.LENGTH_SHORT).show();
            return;
        }

        final UserSession session = UserSession.getInstance();
        if(!session.isLoggedIn()) {
            Toast.makeText(owner.context, "您还没登录", Toast.LENGTH_SHORT).show();
            return;
        }

        // An invisible button takes no further taps, which blocks a repeat request; on failure,
        // notifyDataSetChanged in the handler lets bindItem show the button again.
        holder.focusButton.setVisibility(View.INVISIBLE);

        // id, to, action
        int action = 1;
        // The target id is the uploader's uidx, and the action is fixed at 1 for every tap.
        FollowTask task = new FollowTask(owner.downloadHandler, UserSession.getInstance().getUid(), video.getUidx(), action);
        task.execute();
    }
}

/*
 * Handles a tap on a row's video window: if the window is visible and a different video is
 * playing, playback stops. A tap on the video already playing, on a hidden window, or while
 * nothing plays does nothing.
 */
package com.torrotec.adapter;

import android.view.View;

import com.torrotec.model.VideoInfo;
import com.torrotec.util.CommonUtil;
import com.torrotec.view.VideoWindowView;

class VideoWindowClickListener implements View.OnClickListener {
    final VideoListAdapter owner;
    private final MessageViewHolder holder;

    VideoWindowClickListener(VideoListAdapter owner, MessageViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        VideoWindowView playView = holder.playWindow;
        if(CommonUtil.isViewVisible(playView)) {
            // The tag is the item now bound to this row, which may differ from the one bound when
            // this listener was made.
            VideoInfo hVideo = (VideoInfo) playView.getTag();
            if(owner.playManager.isPlaying()) {
                if(owner.playManager.isCurrentVideo(hVideo)) {
                    return;
                }

                owner.playManager.stop();
            }
        }
    }
}

package com.torrotec.adapter;

import android.view.View;

import com.torrotec.model.VideoInfo;
import com.torrotec.util.CommonUtil;

/**
 * Plays the row's video when it is cached, otherwise starts its download (which plays it when
 * done).
 */
class PlayClickListener implements View.OnClickListener {
    final VideoListAdapter owner;
    private final MessageViewHolder holder;
    private final VideoInfo video;

    PlayClickListener(VideoListAdapter owner, MessageViewHolder holder, VideoInfo video) {
        this.owner = owner;
        this.holder = holder;
        this.video = video;
    }

    @Override
    public void onClick(View v) {
        // A cached video plays at once in this row. Otherwise startDownload gets the same holder,
        // so the video plays here when the download ends.
        if (CommonUtil.isVideoCached(video)) {
            owner.playManager.play(video, holder);
        } else {
            owner.startDownload(video, holder);
        }
    }
}

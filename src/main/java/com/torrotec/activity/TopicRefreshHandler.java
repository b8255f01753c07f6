package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;

import com.torrotec.util.CommonUtil;

/**
 * Re-applies the auto-play mode to the topic adapter once it exists: 0 resumes playback, 1 plays
 * the visible video.
 */
class TopicRefreshHandler extends Handler {

    final TopicActivity activity;

    TopicRefreshHandler(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.topicAdapter != null) {
            if (CommonUtil.autoPlayMode == 0) {
                activity.topicAdapter.resumePlayback();
            } else if (1 == CommonUtil.autoPlayMode) {
                activity.topicAdapter.playVisibleVideo();
            }
        }
    }

}

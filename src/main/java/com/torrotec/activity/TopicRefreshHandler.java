package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;

import com.torrotec.util.CommonUtil;

/**
 * Re-applies grid (0) or list (1) layout to the topic adapter once it exists.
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

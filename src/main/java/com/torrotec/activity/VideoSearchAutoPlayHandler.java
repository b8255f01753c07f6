package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;

import com.torrotec.util.CommonUtil;

/**
 * Ignores the message contents and reads CommonUtil.autoPlayMode: 0 resumes playback, 1 plays the
 * visible video, and other values do nothing.
 */
class VideoSearchAutoPlayHandler extends Handler {
    final VideoSearchActivity activity;

    VideoSearchAutoPlayHandler(VideoSearchActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive before the result adapter exists are dropped.
        if (this.activity.resultAdapter != null) {
            // The mode is read when the message is handled, not when it was sent.
            if (CommonUtil.autoPlayMode == 0) {
                this.activity.resultAdapter.resumePlayback();
            } else if (1 == CommonUtil.autoPlayMode) {
                this.activity.resultAdapter.playVisibleVideo();
            }
        }
    }
}

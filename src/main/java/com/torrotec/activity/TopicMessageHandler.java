/*
 * Applies list-load replies on the topic screen. The header or footer is reset from arg2 before
 * msg.what is examined, so every message, including one with an unlisted code, ends a pending
 * refresh. Codes 21 and 47 then clear the videos when arg2 is 20 and append msg.obj.
 */
package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class TopicMessageHandler extends Handler {

    final TopicActivity activity;

    TopicMessageHandler(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (msg.arg2 == 20) {
            activity.refreshView.resetHeader();
        } else if (msg.arg2 == 19) {
            activity.refreshView.resetFooter();
        }

        switch (msg.what) {
            case 21:
                if (msg.arg2 == 20) {
                    activity.videos.clear();
                }
                activity.addVideos((ArrayList) msg.obj);
                break;
            case 47:
                if (msg.arg2 == 20) {
                    activity.videos.clear();
                }
                activity.addVideos((ArrayList) msg.obj);
                break;
        }
    }

}

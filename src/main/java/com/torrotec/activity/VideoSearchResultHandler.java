/*
 * Applies search results to VideoSearchActivity, and both message codes take the same steps. The
 * mode in arg2 decides what is reset, then the ArrayList in obj goes to showResults.
 */
package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class VideoSearchResultHandler extends Handler {
    final VideoSearchActivity activity;

    VideoSearchResultHandler(VideoSearchActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 49:
                // arg2 of 20 clears the held results and resets the header, 19 resets the footer,
                // and any other value keeps the results and resets neither view.
                if (msg.arg2 == 20) {
                    this.activity.results.clear();
                    this.activity.resultRefresh.resetHeader();
                } else if (msg.arg2 == 19) {
                    this.activity.resultRefresh.resetFooter();
                }
                this.activity.showResults((ArrayList) msg.obj);
                return;
            case 50:
                if (msg.arg2 == 20) {
                    this.activity.results.clear();
                    this.activity.resultRefresh.resetHeader();
                } else if (msg.arg2 == 19) {
                    this.activity.resultRefresh.resetFooter();
                }
                this.activity.showResults((ArrayList) msg.obj);
                return;
            default:
                return;
        }
    }
}

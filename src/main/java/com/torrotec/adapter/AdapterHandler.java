/*
 * Keeps a reference to a VideoListAdapter, but any message sent here gets only the base Handler's
 * handling.
 */
package com.torrotec.adapter;

import android.os.Handler;
import android.os.Message;

class AdapterHandler extends Handler {
    final VideoListAdapter adapter;

    AdapterHandler(VideoListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}

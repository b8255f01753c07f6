package com.torrotec.adapter;

import android.view.View;

/**
 * Takes taps on a row's cover so they do not fall through to the list; it has no row to act on.
 */
class ThumbClickListener implements View.OnClickListener {
    final VideoListAdapter owner;

    ThumbClickListener(VideoListAdapter owner) {
        this.owner = owner;
    }

    /**
     * Having any listener makes the cover clickable, so taps stop here.
     */
    @Override
    public void onClick(View v) {
    }
}

/*
 * Clears the search field when tapped and does nothing else: no running search is cancelled and no
 * results are cleared.
 */
package com.torrotec.activity;

import android.view.View;

class VideoSearchClearListener implements View.OnClickListener {
    final VideoSearchActivity activity;

    VideoSearchClearListener(VideoSearchActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.activity.searchInput.setText("");
    }
}

package com.torrotec.activity;

import android.view.View;

/**
 * Reloads all page data from the activity.
 */
class RefreshClickListener implements View.OnClickListener {

    final TaPersonalHomepageActivity activity;

    RefreshClickListener(TaPersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadData();
    }

}

package com.torrotec.activity;

import android.view.View;

/**
 * Opens the "more" menu (report the user) from the title bar button.
 */
class MoreMenuClickListener implements View.OnClickListener {

    final TaPersonalHomepageActivity activity;

    /**
     * Holds the activity for as long as the button keeps this listener.
     */
    MoreMenuClickListener(TaPersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showMoreMenu();
    }

}

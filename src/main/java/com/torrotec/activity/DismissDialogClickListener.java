/*
 * Closes the personal homepage's more-menu popup on click; the popup is dismissed without a null
 * check, so it must already exist.
 */
package com.torrotec.activity;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {

    final TaPersonalHomepageActivity activity;

    DismissDialogClickListener(TaPersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moreMenuPopup.dismiss();
    }

}

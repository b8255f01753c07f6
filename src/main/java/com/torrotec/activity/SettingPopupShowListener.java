/*
 * Shows the clear-cache confirmation popup, anchored on the clear-cache row and centred
 * vertically.
 */
package com.torrotec.activity;

import android.view.Gravity;
import android.view.View;

class SettingPopupShowListener implements View.OnClickListener {
    final SettingActivity owner;
    
    SettingPopupShowListener(SettingActivity activity) {
        this.owner = activity;
    }

    public void onClick(View v) {
        // No x or y offset.
        this.owner.clearCachePopup.showAtLocation(this.owner.clearCacheLayout, Gravity.CENTER_VERTICAL, 0, 0);
    }
}

package com.torrotec.activity;

import android.view.View;

/**
 * Opens the clear-cache confirmation popup over the clear-cache row.
 */
class SettingPopupShowListener implements View.OnClickListener {
    final SettingActivity owner;
    
    SettingPopupShowListener(SettingActivity activity) {
        this.owner = activity;
    }

    public void onClick(View v) {
        // 16 is Gravity.CENTER_VERTICAL, with no x or y offset.
        this.owner.clearCachePopup.showAtLocation(this.owner.clearCacheLayout, 16, 0, 0);
    }
}

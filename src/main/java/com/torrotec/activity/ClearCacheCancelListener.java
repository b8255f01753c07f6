/*
 * Handles the clear-cache popup's cancel choice by only dismissing the popup, so every cached file
 * stays in place.
 */
package com.torrotec.activity;

import android.view.View;

class ClearCacheCancelListener implements View.OnClickListener {
    final SettingActivity owner;
    
    ClearCacheCancelListener(SettingActivity activity) {
        this.owner = activity;
    }

    public void onClick(View v) {
        this.owner.clearCachePopup.dismiss();
    }
}

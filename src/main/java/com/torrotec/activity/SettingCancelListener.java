/*
 * Leaves the settings screen with a cancelled result and no data, unlike the logout path, which
 * returns RESULT_OK.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.view.View;

class SettingCancelListener implements View.OnClickListener {
	final SettingActivity owner;

	SettingCancelListener(SettingActivity settingActivity) {
		this.owner = settingActivity;
	}

	public void onClick(View v) {
		this.owner.setResult(Activity.RESULT_CANCELED, null);
		this.owner.finish();
	}
}

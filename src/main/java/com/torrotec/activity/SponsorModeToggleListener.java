package com.torrotec.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Flips sponsor mode from the clicked view's selected state and saves it under "sponsormode".
 */
class SponsorModeToggleListener implements View.OnClickListener {
	final SettingActivity owner;

	SponsorModeToggleListener(SettingActivity settingActivity) {
		this.owner = settingActivity;
	}

	public void onClick(View v) {
		boolean status;
		if (v.isSelected()) {
			status = false;
		} else {
			status = true;
		}
		// The selected state is set on sponsorModelBtn while the old state is read from the
		// clicked view, so both must be the same view to stay in sync.
		this.owner.sponsorModelBtn.setSelected(status);
		SharedPreferences.Editor edit = this.owner.getSharedPreferences("91pai_setting", Context.MODE_PRIVATE).edit();
		edit.putBoolean("sponsormode", status);
		edit.commit();
	}
}

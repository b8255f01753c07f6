/*
 * Flips the tapped view's selected state, so each tap switches it between on and off.
 */
package com.torrotec.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ToggleSelectedClickListener implements OnClickListener{
	final PlayUploadSettingActivity activity;
	ToggleSelectedClickListener(PlayUploadSettingActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View view) {
		view.setSelected(!view.isSelected());
	}

}

/*
 * Flips the tapped view's selected state, so each tap switches it between on and off.
 */
package com.torrotec.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ToggleStateClickListener implements OnClickListener{
	final NewMessageSettingActivity activity;
	ToggleStateClickListener(NewMessageSettingActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		v.setSelected(!v.isSelected());
	}
}

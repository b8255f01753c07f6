/*
 * Closes the play-upload setting screen when tapped.
 */
package com.torrotec.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PlayUploadCloseListener implements OnClickListener{
	final PlayUploadSettingActivity activity;
	PlayUploadCloseListener(PlayUploadSettingActivity activity){
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.finish();
	}
}

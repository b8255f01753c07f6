/*
 * Treats the three upload mode rows as a single choice: tapping one shows only its check icon and
 * saves the mode as 0, 1 or 2; views with other IDs do nothing.
 */
package com.torrotec.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.torrotec.R;
import com.torrotec.util.CommonUtil;

class PlayUploadModeClickListener implements  OnClickListener {
	final PlayUploadSettingActivity activity;
	PlayUploadModeClickListener(PlayUploadSettingActivity activity){
		this.activity = activity;
	}
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.onlyWifiLayout:
				// A row whose icon is already visible is skipped, so tapping the current choice
				// again neither redraws nor saves.
				if(activity.onlyWifiImage.getVisibility() != View.VISIBLE){
					// hideCheckIcons runs first so the previous choice's icon is gone before the
					// new one appears.
					activity.hideCheckIcons();
					activity.onlyWifiImage.setVisibility(View.VISIBLE);
					CommonUtil.setPlayUploadMode(0);
				}
				break;
			case R.id.alwaysLayout:
				if(activity.alwaysImage.getVisibility() != View.VISIBLE){
					activity.hideCheckIcons();
					activity.alwaysImage.setVisibility(View.VISIBLE);
					CommonUtil.setPlayUploadMode(1);
				}
				break;
			case R.id.forbidLayout:
				if(activity.forbidImage.getVisibility() != View.VISIBLE){
					activity.hideCheckIcons();
					activity.forbidImage.setVisibility(View.VISIBLE);
					CommonUtil.setPlayUploadMode(2);
				}
				break;
		}
		
		
	}
}

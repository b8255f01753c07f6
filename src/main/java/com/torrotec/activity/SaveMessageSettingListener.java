/*
 * Saves the notification switch choices when tapped and then closes the screen.
 */
package com.torrotec.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.torrotec.model.UserSession;
import com.torrotec.task.MessageSettingTask;
import com.torrotec.util.NetworkUtil;
import com.torrotec.util.PushHelper;

class SaveMessageSettingListener implements OnClickListener{
	final NewMessageSettingActivity activity;
	SaveMessageSettingListener(NewMessageSettingActivity activity){
		this.activity = activity;
	}
	 
	public void onClick(View v) {
		boolean newSponsor = activity.sponsorSwitch.isSelected();
		boolean newComment = activity.commentSwitch.isSelected();
		boolean newFan = activity.fansSwitch.isSelected();
		boolean newHeart = activity.heartSwitch.isSelected();
		boolean newWakeup = activity.allDaySwitch.isSelected();
		// The no-disturb flag is set locally before the network check, so it changes even when
		// offline.
		PushHelper.setNoDisturbDisabled(newWakeup);
		
		// The upload is sent only when a network is present and is not waited for; no handler is
		// passed, and offline the other four choices are not sent at all.
		if(NetworkUtil.getNetworkType() != -1){
			String updateSettingsStr = PushHelper.buildSettingsJson(newSponsor, newComment, newFan, newHeart, newWakeup);
			MessageSettingTask updateTask = new MessageSettingTask(null, 2);
			updateTask.buildUpdateSettingUrl(UserSession.getInstance().getUid(), updateSettingsStr);
			updateTask.execute();
		}
		
		// The screen closes right after the task starts, on both the online and offline paths.
		activity.finish();
	}
	
}

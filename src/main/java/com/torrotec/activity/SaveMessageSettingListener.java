package com.torrotec.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.torrotec.model.UserSession;
import com.torrotec.task.NotifySettingsTask;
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
		// The all-day flag is stored locally before the network check, so it changes even offline;
		// the four other switches are only sent when a network exists.
		PushHelper.setNoDisturbDisabled(newWakeup);
		
		if(NetworkUtil.getNetworkType() != -1){
			String updateSettingsStr = PushHelper.buildSettingsJson(newSponsor, newComment, newFan, newHeart, newWakeup);
			NotifySettingsTask updateTask = new NotifySettingsTask(null, 2);
			updateTask.setUpdateParams(UserSession.getInstance().getUid(), updateSettingsStr);
			updateTask.execute();
		}
		
		// Closes without waiting for the update task.
		activity.finish();
	}
	
}

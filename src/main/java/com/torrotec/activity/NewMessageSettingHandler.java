/*
 * Passes settings results to NewMessageSettingActivity: what 87 carries a NotifySettings in obj to
 * apply, 88 switches to the empty-state layout, and anything else is ignored.
 */
package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;

import com.torrotec.model.NotifySettings;

class NewMessageSettingHandler extends Handler{
	final NewMessageSettingActivity activity;
	NewMessageSettingHandler(NewMessageSettingActivity activity){
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if(msg.what == 87){
			NotifySettings settings = (NotifySettings) msg.obj;
			activity.applySettings(settings);
		} else if(msg.what == 88){
			//请求不到数据
			activity.initNoMsgLayout();
		}
	}
}

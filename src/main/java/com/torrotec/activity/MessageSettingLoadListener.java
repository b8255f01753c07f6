/*
 * Reloads the notification settings when tapped, unless there is no network or the last accepted
 * reload was under three seconds ago.
 */
package com.torrotec.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.torrotec.model.UserSession;
import com.torrotec.task.MessageSettingTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.NetworkUtil;

class MessageSettingLoadListener implements OnClickListener{
	final NewMessageSettingActivity activity;
	MessageSettingLoadListener (NewMessageSettingActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View v) {
		if(NetworkUtil.getNetworkType() == -1){
			Toast.makeText(activity, "当前没有网络,请稍后重试!", Toast.LENGTH_SHORT).show();
		} else {
			// lastUpdateTime moves only on accepted taps: with it at 8000 ms, a tap at 10000 is
			// refused (2000 is not over 3000) and a tap at 11500 passes.
			if (System.currentTimeMillis() - activity.lastUpdateTime > 3000L) {
				activity.lastUpdateTime = System.currentTimeMillis();
				activity.noMsgLayout.setVisibility(View.GONE);
				
				// Any earlier task is cancelled before the field is replaced, so settingsTask only
				// ever refers to the newest request.
				CommonUtil.cancelTask(activity.settingsTask);
				activity.settingsTask = new MessageSettingTask(activity.settingsHandler, 1);
				activity.settingsTask.buildGetSettingUrl(UserSession.getInstance().getUid());
				activity.settingsTask.execute();
			} else {
				//过于快速的请求
				Toast.makeText(activity, "啊哦! 您点的太快了", Toast.LENGTH_SHORT).show();
			}
		}
	}
}

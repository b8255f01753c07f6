/*
 * Static helpers for push notifications: reading a string from the app's manifest meta-data,
 * building the JSON notification settings, sending the current user's push ids to the server, and
 * setting quiet hours in the push library. The push ids and the no-disturb flag are shared static
 * fields, so callers set them before uploadSettings or applyNoDisturbMode reads them.
 */
package com.torrotec.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.android.pushservice.PushManager;
import com.torrotec.model.LocationApplication;
import com.torrotec.model.UserSession;
import com.torrotec.task.MessageSettingTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 百度推送相关操作
 */
public class PushHelper {

	public static String pushChannelId = "";
	public static String pushUserId = "";
	
	/**
	 * 读取meta-data中的字符串
	 * @param context
	 * @param metaKey
	 * @return
	 */
	public static String getMetaDataString(Context context, String metaKey) {
		if (metaKey == null) {
			return null;
		}
		// Returns null when the key is null, when the package has no meta-data bundle, or when the
		// key is missing from it.
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			Bundle metaData = null;
			if (null != appInfo) {
				metaData = appInfo.metaData;
			}
			if (null != metaData) {
				return metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String buildSettingsJson(boolean nfSponsor, boolean nfComment, boolean nfFans, boolean nfPraise, boolean allDay){
		
		JSONObject settingJson = new JSONObject();
		try {
			// Each flag becomes 1 or 0; turning on only comments gives "sponsor":0, "comment":1
			// and 0 for the other keys.
			settingJson.put("sponsor", nfSponsor ? 1 : 0);
			settingJson.put("comment", nfComment ? 1 : 0);
			settingJson.put("fans", nfFans ? 1 : 0);
			settingJson.put("praise", nfPraise ? 1 : 0);
			settingJson.put("allday", allDay ? 1 : 0);
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return settingJson.toString();
		
	}
	
	public static void uploadSettings(){
		
		// 有网络时才走
		if (NetworkUtil.getNetworkType() != -1) {
			MessageSettingTask messageSettingTask = new MessageSettingTask(null, 0);
			// The uid comes from the current UserSession, and the ids are whatever the static
			// fields hold at the moment of the call.
			messageSettingTask.buildUpdatePushIdUrl(UserSession.getInstance().getUid(), pushUserId, pushChannelId);
			messageSettingTask.execute();
		}
	}
	
	
	/**
	 * 免打扰最终状态
	 */
	public static boolean noDisturbDisabled = true;

	/**
	 * The argument is stored as the disabled flag as it is, so passing true turns quiet hours off
	 * at the next applyNoDisturbMode.
	 */
	public static void setNoDisturbDisabled(boolean noDisturb) {

		noDisturbDisabled = noDisturb;

	}

	public static void applyNoDisturbMode() {

		// When quiet hours are on, the window passed runs from 0:00 to 23:59; when they are off,
		// all four values are 0.
		if (noDisturbDisabled) {

			// 免打扰关闭
			PushManager.setNoDisturbMode(LocationApplication.getAppContext(),
					0, 0, 0, 0);
		} else {
			// 免打扰启用
			PushManager.setNoDisturbMode(LocationApplication.getAppContext(),
					0, 0, 23, 59);
		}

	}


}

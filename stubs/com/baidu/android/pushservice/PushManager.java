package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the Baidu push SDK's PushManager (a push service that can't be had here; no
 * network). startWork binds this install: it answers with a RECEIVE broadcast to the app's own
 * receiver, error code 0 and ids made once per install and kept in SharedPreferences.
 * setNoDisturbMode stores the window.
 */
public class PushManager {
	static final String PREFS = "com_baidu_pushservice_stub";

	/**
	 * The Baidu SDK binds through its push service and server. This stub does no network work: it
	 * answers at once with error code 0 and ids made on the device.
	 */
	public static void startWork(Context context, int loginType, String apiKey) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!prefs.contains("user_id")) {
			prefs.edit()
					.putString("app_id", newId())
					.putString("user_id", newId())
					.putString("channel_id", newId())
					.commit();
		}
		Intent intent = new Intent(PushConstants.ACTION_RECEIVE);
		intent.setPackage(context.getPackageName());
		intent.putExtra(PushConstants.EXTRA_METHOD, PushConstants.METHOD_BIND);
		intent.putExtra(PushConstants.EXTRA_ERROR_CODE, 0);
		intent.putExtra(PushConstants.EXTRA_APP_ID, prefs.getString("app_id", ""));
		intent.putExtra(PushConstants.EXTRA_USER_ID, prefs.getString("user_id", ""));
		intent.putExtra(PushConstants.EXTRA_CHANNEL_ID, prefs.getString("channel_id", ""));
		intent.putExtra(PushConstants.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
		context.sendBroadcast(intent);
	}

	private static String newId() {
		return String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
	}

	public static void setNoDisturbMode(Context context, int startHour, int startMinute, int endHour, int endMinute) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("no_disturb", startHour + ":" + startMinute + "-" + endHour + ":" + endMinute)
				.commit();
	}
}

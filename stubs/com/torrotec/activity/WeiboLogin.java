package com.torrotec.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.UUID;

/**
 * Stand-in for Sina Weibo's sign-in (an outside sign-in service that can't be had here), used by
 * MainActivity.loginWithWeibo. authorize() signs in at once: message 100 to the handler with Bundle
 * {key_uid, key_access_token}. The uid is made once per install and kept, with the token, in
 * SharedPreferences "com_torrotec_weibo_login".
 */
class WeiboLogin {
	private final Activity activity;
	private final Handler handler;

	WeiboLogin(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	void authorize() {
		SharedPreferences prefs = activity.getSharedPreferences("com_torrotec_weibo_login", Context.MODE_PRIVATE);
		String uid = prefs.getString("key_uid", null);
		if (uid == null) {
			uid = String.valueOf(UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		prefs.edit().putString("key_uid", uid).putString("key_access_token", token).commit();
		Message msg = handler.obtainMessage(100);
		Bundle data = new Bundle();
		data.putString("key_uid", uid);
		data.putString("key_access_token", token);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}

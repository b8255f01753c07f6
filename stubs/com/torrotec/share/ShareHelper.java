package com.torrotec.share;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * Stand-in for the QQ open SDK's sign-in and share (an outside sign-in and share service that
 * can't be had here). login() signs in at once: message 101 to the handler with Bundle
 * {openid, access_token}. The openid is made once per device and kept, with the token, in
 * SharedPreferences "com_torrotec_tencent_share" (logging out clears them). Shares are recorded
 * there and succeed.
 */
public class ShareHelper {
	static final String PREFS = "com_torrotec_tencent_share";

	private Activity activity;
	private Handler handler;
	private SharedPreferences prefs;

	public ShareHelper(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void init() {
		prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public void login() {
		if (prefs == null) {
			init();
		}
		String openid = prefs.getString("openid", null);
		if (openid == null) {
			openid = makeOpenId();
		}
		String token = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		prefs.edit().putString("openid", openid).putString("access_token", token).commit();
		if (handler != null) {
			Message msg = handler.obtainMessage(101);
			Bundle data = new Bundle();
			data.putString("openid", openid);
			data.putString("access_token", token);
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	/** The same openid for this device every time: derived from ANDROID_ID where there is one. */
	private String makeOpenId() {
		String seed = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (seed == null) {
			return UUID.randomUUID().toString().replace("-", "").toUpperCase();
		}
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(("qq:" + seed).getBytes("UTF-8"))) {
				hex.append(String.format("%02X", b));
			}
			return hex.toString();
		} catch (Exception e) {
			return UUID.randomUUID().toString().replace("-", "").toUpperCase();
		}
	}

	public void release() {
		activity = null;
		handler = null;
		prefs = null;
	}

	public void shareToWeibo(String description, String title, String imagePath, String url, boolean withImage) {
		record("weibo", title, url);
	}

	/** type 1 = QQ, 2 = QZone. */
	public void shareToQq(int type, String title, String summary, String url, String imagePath) {
		record(type == 2 ? "qzone" : "qq", title, url);
	}

	private void record(String target, String title, String url) {
		SharedPreferences store = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		store.edit().putString("last_share", target + "\n" + title + "\n" + url)
				.putInt("share_count", store.getInt("share_count", 0) + 1).commit();
	}
}

package com.sina.weibo.sdk.api.a;

import android.content.Context;

/**
 * Stand-in for the Weibo SDK (a sign-in and share service that can't be had here), under the name
 * the app's code writes: the factory of the share API.
 */
public class q {
	public static i a(Context context, String appKey) {
		return new i(context, appKey);
	}
}

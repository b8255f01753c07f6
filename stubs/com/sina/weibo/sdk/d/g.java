package com.sina.weibo.sdk.d;

import java.util.UUID;

/**
 * Stand-in for the Weibo SDK (a sign-in and share service that can't be had here), under the name
 * the app's code writes: a() makes a unique id for a shared object.
 */
public class g {
	public static String a() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}

package com.sina.weibo.sdk.b;

/**
 * Stand-in for the Weibo SDK (a sign-in and share service that can't be had here), under the name
 * the app's code writes: the SDK's unchecked exception.
 */
public class d extends RuntimeException {
	public d(String message) {
		super(message);
	}
}

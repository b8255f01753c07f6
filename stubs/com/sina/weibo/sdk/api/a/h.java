package com.sina.weibo.sdk.api.a;

/**
 * Stand-in for the Weibo SDK (a sign-in and share service that can't be had here), under the name
 * the app's code writes: the app's handler of a share response.
 */
public interface h {
	void a(e response);
}

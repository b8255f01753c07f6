package com.sina.weibo.sdk.api.a;

/**
 * Stand-in for the Weibo SDK (a sign-in and share service that can't be had here), under the name
 * the app's code writes: a share response. b is the result (0 ok, 1 cancelled, 2 failed),
 * c the error message, a the transaction it answers.
 */
public class e {
	public String a;
	public int b;
	public String c;
}

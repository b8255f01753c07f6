package com.sina.weibo.sdk.api.a;

/**
 * Stand-in for the Weibo SDK (a sign-in and share service that can't be had here), under the name
 * the app's code writes: a share request; a is its transaction, b its message.
 */
public class k {
	public String a;
	public com.sina.weibo.sdk.api.h b;
}

package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK (a sign-in and share service that can't be had here), under the name
 * the app's code writes: a message to post; c holds its video.
 */
public class h {
	public VideoObject c;
}

package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

/**
 * Stand-in for the Weibo SDK (a sign-in and share service that can't be had here), under the names
 * the app's code writes: a video to share. a is the page URL, c the object id, d the title,
 * e the description, g the default text; a(Bitmap) sets the thumbnail.
 */
public class VideoObject {
	public String a;
	public String c;
	public String d;
	public String e;
	public String g;
	public String i;
	public String j;
	public int k;
	Bitmap thumbnail;

	public void a(Bitmap bitmap) {
		thumbnail = bitmap;
	}
}

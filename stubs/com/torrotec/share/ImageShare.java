package com.torrotec.share;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for WeChat sharing (an outside share service that can't be had here). share() sends
 * from the main looper, so the scene is read then: callers call setScene after share, and the last
 * setScene applies (0 = chat, 1 = moments). The share is recorded in SharedPreferences
 * "com_torrotec_weixin_share" and succeeds.
 */
public class ImageShare {
	private final Context context;
	private volatile int scene = 0;

	public ImageShare(Context context) {
		this.context = context;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	public void share(final String url, final String title, final String description, Bitmap thumb) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				SharedPreferences store = context.getSharedPreferences("com_torrotec_weixin_share", Context.MODE_PRIVATE);
				store.edit().putString("last_share", (scene == 1 ? "moments" : "chat") + "\n" + title + "\n" + url)
						.putInt("share_count", store.getInt("share_count", 0) + 1).commit();
			}
		});
	}
}

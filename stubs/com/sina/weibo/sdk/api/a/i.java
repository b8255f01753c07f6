package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.b.d;

/**
 * Stand-in for the Weibo SDK's share API (a sign-in and share service that can't be had here),
 * under the names the app's code writes. The stand-in is its own client: it is always there and
 * supports sharing. a(k) records the share in SharedPreferences and answers it with success,
 * posted to the main looper, through a(Intent, h) to the context that made this API when that
 * context is the app's response handler h.
 */
public class i {
	static final String PREFS = "com_sina_weibo_sdk_stub";
	static final String EXTRA_RESULT = "_weibo_resp_errcode";
	static final String EXTRA_MESSAGE = "_weibo_resp_errstr";
	static final String EXTRA_TRANSACTION = "_weibo_transaction";

	private final Context context;
	private final String appKey;

	i(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	/** Whether the client is installed. */
	public boolean a() {
		return true;
	}

	/** Checks the client; throws d when it is missing. */
	public boolean a(boolean showDownloadDialog) {
		if (!a()) {
			throw new d("Weibo client is not installed");
		}
		return true;
	}

	/** Registers the app with the client. */
	public boolean c() {
		return appKey != null;
	}

	/** Whether the client supports the share API. */
	public boolean b() {
		return a();
	}

	/** Hands a response carried by an intent to handler; false when the intent holds none. */
	public boolean a(Intent intent, h handler) {
		if (intent == null || handler == null || !intent.hasExtra(EXTRA_RESULT)) {
			return false;
		}
		e response = new e();
		response.a = intent.getStringExtra(EXTRA_TRANSACTION);
		response.b = intent.getIntExtra(EXTRA_RESULT, 2);
		response.c = intent.getStringExtra(EXTRA_MESSAGE);
		handler.a(response);
		return true;
	}

	/** Sends a share request. */
	public boolean a(k request) {
		if (request == null || request.b == null) {
			return false;
		}
		String record = request.a;
		if (request.b.c != null) {
			record += "\n" + request.b.c.d + "\n" + request.b.c.a;
		}
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		prefs.edit().putString("last_share", record)
				.putInt("share_count", prefs.getInt("share_count", 0) + 1).commit();

		final Intent response = new Intent();
		response.putExtra(EXTRA_RESULT, 0);
		response.putExtra(EXTRA_TRANSACTION, request.a);
		if (context instanceof h) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					a(response, (h) context);
				}
			});
		}
		return true;
	}
}

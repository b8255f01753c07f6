/*
 * Sends a praise request for one video in the background and reports the outcome to a Handler. The
 * constructor puts the user id, video id and encoded unique value in the query and the encoded
 * password in a form body. doInBackground posts them, and handleResult maps the server's result
 * code to a message what, carrying the video id in arg1 and the follow count in arg2.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.http.HttpRequest;
import com.torrotec.util.NetUtils;

public class AddPraiseTask extends AsyncTask<Void, String, String> {
	private Handler handler = null;
	private int videoId = -1;
	private String url = null;
	private String form = null;

	public AddPraiseTask(Handler handler, int uid, int vid, String unique,
			String password) {
		this.handler = handler;
		this.videoId = vid;
		url = NetUtils.buildUrl("https://service.shortvideo.example/works/addPraise", "?uidx="
				+ uid + "&vid=" + vid + "&unique=" + NetUtils.encodeParam(unique));
		// The password travels in the POST body, while the ids go in the query string.
		form = "password=" + NetUtils.encodeParam(password);
	}

	@Override
	protected String doInBackground(Void... params) {
		return request();
	}

	protected String request() {
		return HttpRequest.post(url, form).body();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		onProgress(values);
	}

	protected void onProgress(String... values) {
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected void handleResult(String result) {
		// A cancelled task or a missing handler drops the reply without sending any message.
		if (isCancelled() || handler == null) {
			return;
		}
		JSONObject json = NetUtils.parseJson(result);
		int ret = 0, follownum = 0;
		try {
			// A null parse result keeps this default, so ret stays 0 and the message takes the 64
			// branch.
			String errorCode = "00000:failed";
			if (json != null) {
				errorCode = json.getString("errorcode");
			}
			if ("00000:ok".equals(errorCode)) {
				ret = json.optInt("result");
				follownum = json.optInt("follownum");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message msg = handler.obtainMessage();
		// Example: result 2 gives what 89, result 1 gives 63, and 0, a failed reply or any other
		// value gives 64.
		switch (ret) {
		case 1:
			msg.what = 63;
			break;
		case 0:
			msg.what = 64;
			break;
		case 2:
			msg.what = 89;
			break;
		default:
			msg.what = 64;
		}
		msg.arg1 = videoId;
		msg.arg2 = follownum;
		handler.sendMessage(msg);
	}

}

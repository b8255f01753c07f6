/*
 * Reports one user by another with a GET that carries both ids, then tells a Handler whether it
 * worked. onPostExecute posts 141 only when the errorcode is ok and the numeric result is 1, and
 * 142 in every other case.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.http.HttpRequest;
import com.torrotec.util.NetUtils;

public class ReportTask extends AsyncTask<Void, String, String> {

	Handler handler = null;
	private String url = "";

	public ReportTask(Handler handler, int userId, int beUserId) {
		this.handler = handler;

		url = NetUtils.buildUrl("http://service.mediaapp.example/user/report", "?uidx=" + userId
				+ "&buidx=" + beUserId);
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpRequest.get(url).body();
	}

	@Override
	protected void onPostExecute(String result) {
		if (!isCancelled()) {
			if (handler != null) {
				int reportResult = 0;
				if (result != null) {
					JSONObject json = NetUtils.parseJson(result);
					try {
						String resultCode = "00000:failed";
						if (json == null) {
							resultCode = "00000:failed";
						} else {
							resultCode = json.getString("errorcode");
						}
						if ("00000:ok".equals(resultCode)) {
							reportResult = json.getInt("result");
						} else if ("00000:failed".equals(resultCode)) {
							reportResult = 10000;
						} else {
							// A non-numeric errorcode throws here, so reportResult stays 0 and the
							// message is 142.
							reportResult = json.getInt("errorcode");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					reportResult = 10000;
				}

				Message msg = handler.obtainMessage();
				msg.what = reportResult == 1 ? 141 : 142;
				handler.sendMessage(msg);
			}
		}

	}
}

/*
 * Sends a GET request to the installApp statistics endpoint in the background and reports the
 * outcome to a Handler. The constructor builds the whole URL once, from the device id passed
 * through NetUtils.encrypt, the URL-encoded client id and the stat type. doInBackground returns
 * the response body. onPostExecute reads the JSON errorcode on the UI thread and posts message 139
 * with the decrypted versions string, or 140 otherwise.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.http.HttpRequest;
import com.torrotec.util.NetUtils;

public class InstallVersionTask extends AsyncTask<Void, String, String> {

	private Handler handler;
	private String url = null;
	private int statType;

	public InstallVersionTask(Handler handler, String deviceId, String clientId,
			int stype) {
		this.handler = handler;
		this.statType = stype;

		try {
			// If UTF-8 encoding throws, url is left null and that null is what doInBackground
			// later hands to HttpRequest.get.
			url = NetUtils.buildUrl("http://service.mediaapp.example/Statistics/installApp", "?unique="
					+ NetUtils.encrypt(deviceId) + "&client="
					+ URLEncoder.encode(clientId, "UTF-8") + "&stype="
					+ statType);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpRequest.get(url).body();
	}

	@Override
	protected void onProgressUpdate(String... values) {

	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Starts at 10000, so a null body, an unparseable reply or a JSONException all end with
		// what 140.
		int successCode = 10000;
		String latestVersion = null;
		if (!isCancelled()) {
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
						successCode = 1;

						latestVersion = json.optString("versions");
						latestVersion = NetUtils.decrypt(latestVersion);

					} else if ("00000:failed".equals(resultCode)) {
						successCode = 10000;
					} else {

						// Any other errorcode is read again as an int; a non-numeric code throws
						// JSONException and successCode keeps 10000.
						successCode = json.getInt("errorcode");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (handler != null) {
				Message msg = handler.obtainMessage();
				// Only successCode 1 gives 139; obj is null unless the ok branch ran.
				msg.what = successCode == 1 ? 139 : 140;
				msg.obj = latestVersion;
				handler.sendMessage(msg);
			}
		}

	}
}

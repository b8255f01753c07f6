/*
 * Sends the user id to the coordinates endpoint with one GET built in the constructor. The request
 * runs in the background, and its reply goes to handleResult, which ignores it.
 */
package com.torrotec.task;

import android.os.AsyncTask;

import com.torrotec.http.HttpRequest;
import com.torrotec.util.NetUtils;

/**
 * 上传用户地理位置
 *
 */
public class UploadCoordinatesTask extends AsyncTask<Void, String, String> {

	private String url = null;

	public UploadCoordinatesTask(int uid) {
		url = NetUtils.buildUrl("http://service.shortvideo.example/user/uploadUserCoordinates", "?uidx=" + uid);
	}

	@Override
	protected String doInBackground(Void... params) {
		return request();
	}

	protected String request() {
		return HttpRequest.get(url).body();
	}

	@Override
	protected void onProgressUpdate(String... values) {
		onProgress(values);
	}

	/**
	 * Empty hook; nothing in this class calls publishProgress, so it runs only if a subclass does.
	 */
	protected void onProgress(String... values) {
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected void handleResult(String result) {
	}
}

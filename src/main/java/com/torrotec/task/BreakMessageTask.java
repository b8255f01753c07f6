/*
 * Reports an error title and message to the statistics service with a single GET, with both values
 * UTF-8 URL-encoded into the query next to ptype=2. The reply is fetched in the background and
 * then ignored.
 */
package com.torrotec.task;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.torrotec.http.HttpRequest;
import com.torrotec.util.NetUtils;

/**
 * 上报异常信息
 *
 */
public class BreakMessageTask extends AsyncTask<Void, String, String> {

	private String url = null;

	public BreakMessageTask(String title, String message) {
		try {
			url = NetUtils.buildUrl("http://service.shortvideo.example/Statistics/breakMessage", "?title="
					+ URLEncoder.encode(title, "UTF-8") + "&message=" + URLEncoder.encode(message, "UTF-8")
					+ "&ptype=2");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return request();
	}

	protected String request() {
		return HttpRequest.get(url).body();
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	/**
	 * Empty hook; a subclass can override it to inspect the server reply.
	 */
	protected void handleResult(String result) {
	}

}

/*
 * Sends a video id and the logged-in user id to the works watch-count endpoint with one GET built
 * by the constructor. The request runs in the background, and its reply reaches handleResult,
 * which ignores it.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;

import com.torrotec.http.HttpRequest;
import com.torrotec.util.NetUtils;

/**
 * 更新作品浏览量
 *
 */
public class WatchNumTask extends AsyncTask<Void, String, String> {

	public  Handler handler = null;
	private String url = null;
	
	public WatchNumTask(Handler handler, int vid, int uidx) {
		this.handler = handler;
		url = NetUtils.buildUrl("http://service.shortvideo.example/works/addWorksWatchNum",
				"?vid=" + vid + "&loginUidx="+uidx);	}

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

	protected void onProgress(String... values) {
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	/**
	 * Empty hook; a subclass can override it to act on the server reply.
	 */
	protected void handleResult(String result) {
	}

}

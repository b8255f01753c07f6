/*
 * Sends a GET to works/addShare with the uidx, vid and stype values in the query and ignores the
 * response; no Handler is involved, so callers get no outcome.
 */
package com.torrotec.task;

import android.os.AsyncTask;

import com.torrotec.http.HttpRequest;
import com.torrotec.util.NetUtils;

public class ShareTask extends AsyncTask<Void, String, String> {

	private String url = null;

	public ShareTask(int uidx, int vid, int stype) {

		url = NetUtils.buildUrl("http://service.mediaapp.example/works/addShare", "?uidx=" + uidx + "&vid=" + vid + "&stype=" + stype);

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
	}
}

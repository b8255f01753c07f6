/*
 * Deletes a video or a comment on the server and reports the outcome to a Handler. The caller
 * picks the constructor that matches the item, then calls deleteVideo or deleteComment to set the
 * URL and password form before executing. handleResult reads errorcode and picks the message by
 * taskType, and it attaches the original VideoInfo or VideoComment as obj so the receiver can tell
 * which item was affected.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.http.HttpRequest;
import com.torrotec.model.VideoComment;
import com.torrotec.model.VideoInfo;
import com.torrotec.util.NetUtils;

/**
 * 删除作品、评论等操作
 */
public class DeleteTask extends AsyncTask<Void, String, String> {

	private Handler handler = null;
	private VideoInfo video = null;
	private VideoComment comment = null;
	/**
	 * Expected to be 0 for a video and 1 for a comment; any other value sends a message with
	 * neither what nor obj set here.
	 */
	private int taskType = -1;
	private String url = "";
	private String form = null;

	/**
	 * 删除作品
	 * @param handler
	 * @param taskType 指定本次访问网络的类型
	 * @param video 作品
	 */
	public DeleteTask(Handler handler, int taskType, VideoInfo video) {
		this.handler = handler;
		this.taskType = taskType;
		this.video = video;
	}

	public DeleteTask(Handler handler, int taskType, VideoComment comment) {
		this.handler = handler;
		this.taskType = taskType;
		this.comment = comment;
	}

	@Override
	protected String doInBackground(Void... params) {
		return request();
	}

	protected String request() {
		return HttpRequest.post(url, form).body();
	}

	public void deleteVideo(int uidx, int vid, String password) {
		url = NetUtils.buildUrl("https://service.shortvideo.example/works/deleteVideoInfo", "?uidx=" + uidx + "&vid="
				+ vid);
		form = "password=" + NetUtils.encodeParam(password);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);

		if (isCancelled() || handler == null)
			return;

		JSONObject json = NetUtils.parseJson(result);
		int ret = -1;

		try {
			String errorCode = "00000:failed";
			if (json != null) {
				errorCode = json.getString("errorcode");
			}

			// Only "00000:ok" sets ret to 0; a null reply, a missing errorcode key or any other
			// code leaves it at -1.
			if ("00000:ok".equals(errorCode)) {
				ret = 0;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Message msg = handler.obtainMessage();
		if (taskType == 0) {
			// Example: a successful video delete sends what 83 with the VideoInfo, and a failed
			// one sends 84.
			msg.what = ret == 0 ? 83
					: 84;
			msg.obj = video;
		} else if (1 == taskType) {
			msg.what = ret == 0 ? 85
					: 86;
			msg.obj = comment;
		}

		handler.sendMessage(msg);
	}

	public void deleteComment(int uidx, int cid, String password) {
		url = NetUtils
				.buildUrl("https://service.shortvideo.example/works/deleteComment", "?uidx=" + uidx + "&cid=" + cid);
		form = "password=" + NetUtils.encodeParam(password);

	}
}

/*
 * Runs one message-settings request as a GET and handles the reply according to an action type
 * that is fixed in the constructor. The caller must call one of the three build methods before
 * execute to set url; otherwise the GET goes to the empty string. onPostExecute dispatches on
 * actionType. Action 0 only logs the push-id reply, action 1 turns the settings list into
 * NotifySettings for the Handler, and action 2 applies no-disturb mode through PushHelper on
 * success. The build method and actionType are not tied together, so the caller has to pair them.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.http.HttpRequest;
import com.torrotec.model.NotifySettings;
import com.torrotec.util.NetUtils;
import com.torrotec.util.PushHelper;

public class MessageSettingTask extends AsyncTask<Void, String, String> {

	private Handler handler = null;
	private String url = "";

	/**
	 * The values 0, 1 and 2 pick a result handler in onPostExecute; any other value makes the
	 * reply ignored.
	 */
	private int actionType = -1;

	public MessageSettingTask(Handler handler, int actionType) {
		this.handler = handler;
		this.actionType = actionType;
	}

	public void buildGetSettingUrl(int userId) {
		url = NetUtils.buildUrl("http://service.mediaapp.example/message/getMsgSettingByUidx", "?uidx="
				+ userId);
		Log.v("MsgDebug", "getUserMsgSettingUrl():" + url);
	}

	public void buildUpdateSettingUrl(int userId, String msgSetting) {
		// The settings string goes through NetUtils.encrypt before it is placed in the query.
		url = NetUtils.buildUrl("http://service.mediaapp.example/message/updateMsgSetting", "?uidx="
				+ userId + "&msgSetting=" + NetUtils.encrypt(msgSetting));
		Log.v("MsgDebug", "getUploadMsgSettingUrl():" + url);
	}
	
	/**
	 * If encoding throws, url keeps whatever value it had before, so the request may go to a
	 * previously built address or to the empty string.
	 */
	public void buildUpdatePushIdUrl(int userId,String pushId,String channelId) {
		try {
			url = NetUtils.buildUrl("http://service.mediaapp.example/message/UpdatePushId", "?uidx="
					+ userId + "&userId=" + URLEncoder.encode(pushId,"UTF-8") + "&channelId=" + URLEncoder.encode(channelId,"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		Log.v("MsgDebug", "getUpdatePushIdUrl():" + url);
	}

	@Override
	protected String doInBackground(Void... params) {
		return HttpRequest.get(url).body();
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		switch (this.actionType) {
		case 0:
			handlePushIdResult(result);
			break;
		case 1:
			handleItemsResult(result);
			break;
		case 2:
			handleUserSettingResult(result);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Logs only; no message reaches the handler for this action, and codes other than ok and
	 * failed are not logged.
	 */
	private void handlePushIdResult(String result) {
		JSONObject json = NetUtils.parseJson(result);
		String errorCode = "00000:failed";
		try {
			if (json == null) {
				errorCode = "00000:failed";
			} else {
				errorCode = json.getString("errorcode");
			}
			if ("00000:ok".equals(errorCode)) {
				Log.v("MsgDebug", "onUploadPushIdResult():成功：" + json.optString("result"));
			} else if ("00000:failed".equals(errorCode)) {
				Log.v("MsgDebug", "onUploadPushIdResult():失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

	private void handleItemsResult(String result) {
		JSONObject json = NetUtils.parseJson(result);
		String errorCode = "00000:failed";
		// -1 survives only when getString throws. Neither what branch then runs, and the message
		// goes out with what 0.
		int returnCode = -1;
		NotifySettings notifyItems = null;
		try {
			if (json == null) {
				errorCode = "00000:failed";
			} else {
				errorCode = json.getString("errorcode");
			}
			if ("00000:ok".equals(errorCode)) {
				// returnCode is set before getJSONArray, so a missing or non-array "result" still
				// sends 87, with obj null.
				returnCode = 0;
				JSONArray jsonItems = json.getJSONArray("result");
				notifyItems = new NotifySettings(jsonItems);
			} else {
				returnCode = 1;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The handler is the only consumer of the parsed settings; without one the result is
		// dropped.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			if (returnCode == 0) {
				msg.what = 87;
				msg.obj = notifyItems;
			} else if (returnCode == 1) {
				msg.what = 88;
			}

			handler.sendMessage(msg);
		}
	}

	/**
	 * Sends no message; success only triggers PushHelper.applyNoDisturbMode on the UI thread.
	 */
	private void handleUserSettingResult(String result) {
		JSONObject json = NetUtils.parseJson(result);
		String errorCode = "00000:failed";
		try {
			if (json == null) {
				errorCode = "00000:failed";
			} else {
				errorCode = json.getString("errorcode");
			}
			if ("00000:ok".equals(errorCode)) {
				Log.v("MsgDebug", "onUploadUserMsgSettingResult():成功");

				PushHelper.applyNoDisturbMode();

			} else {
				Log.v("MsgDebug", "onUploadUserMsgSettingResult():失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}

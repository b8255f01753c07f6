/*
 * Background task that sends a user's profile changes to the server as a GET request and reports
 * the result to a Handler. The caller must call updateUserInfo first, which builds and stores the
 * URL, and then execute the task. doInBackground fetches the body at that URL, and onPostExecute
 * parses it and sends message 45 on success, 138 for error code 10012, or 46 otherwise.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.http.HttpRequest;
import com.torrotec.util.NetUtils;

public class SetUserInfoTask extends AsyncTask<Void, String, String> {
	private Handler handler = null;
	private String requestUrl = null;
	
	public SetUserInfoTask(Handler handler){
		this.handler = handler;
	}
	
	public String updateUserInfo(int uid, int gender, String nickName, String province, String city,
			String signature) {
		try {
			// Each text value is URL-encoded as UTF-8. If encoding fails, requestUrl keeps its
			// previous value, which is null on a new task.
			requestUrl = NetUtils.buildUrl("http://api.example/user/setUserInfo", "?"
					+"uidx=" + uid + "&nickname=" + URLEncoder.encode(nickName,"UTF-8") + "&gender="
					+ gender + "&province=" + URLEncoder.encode(province,"UTF-8") + "&city=" + URLEncoder.encode(city,"UTF-8") 
					+ "&signatures=" + URLEncoder.encode(signature,"UTF-8"));
			Log.d("applog", "保存个人信息:" + requestUrl);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return requestUrl;
	}

	protected String fetchResponse(Void... params) {
		return HttpRequest.get(requestUrl).body();
	}
	
	protected void handleResult(String response) {
		if (!isCancelled() && handler != null) {
			JSONObject jsonObject = NetUtils.parseJson(response);
			int result = 0;
			Log.d("applog", "保存个人信息:" + jsonObject);
			try {
				String errorCode = null;
				// A response that does not parse is treated as a non-ok code, so result stays 0.
				if (jsonObject == null) {
					errorCode = "00000:failed";
				} else {
					errorCode = jsonObject.getString("errorcode");
				}
				if ("00000:ok".equals(errorCode)) {
					// With an ok code, result is the server's "result" integer, or 0 if it is
					// missing; for example, 1 becomes message 45, while 5 falls through to the
					// default 46.
					result = jsonObject.optInt("result");
				} else {
					if ("10012".equals(errorCode)) {
						result = -2;
					}
				}
			} catch (JSONException e) {
				// A missing "errorcode" key ends up here with result still 0, so message 46 is
				// sent.
				e.printStackTrace();
			}
			// map the result to the message id the handler expects
			Message msg = handler.obtainMessage();
			switch (result) {
			case 1:
				msg.what = 45;
				break;
			case 0:
				msg.what = 46;
				break;
			case -2:
				msg.what = 138;
				break;
			default:
				msg.what = 46;
				break;
			} 
			handler.sendMessage(msg);
		}
	}

	protected void publishStatus(String... statusMessage) {
		super.onProgressUpdate(statusMessage);
		// Sends the first status string as message 135.
		Message msg = handler.obtainMessage();
		msg.what = 135;
		msg.obj = statusMessage[0];
		handler.sendMessage(msg);
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchResponse(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleResult(result);
	}

	@Override
	protected void onProgressUpdate(String... values) {
		publishStatus(values);
	}
}

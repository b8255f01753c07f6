/*
 * Registers an account with a single POST and reports the outcome to a Handler. The constructor
 * puts the phone, URL-encoded nickname and gender in the query and the encoded password in the
 * form body. onPostExecute maps the JSON errorcode to a message code and attaches the new KtvUser
 * on success.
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
import com.torrotec.model.KtvUser;
import com.torrotec.util.NetUtils;

public class RegisterTask extends AsyncTask<Void, String, String> {

	private Handler handler = null;
	private String url = null;
	private String form = null;

	public RegisterTask(Handler handler, String phone, String nickName,
			String password, int sex) {
		this.handler = handler;
		try {
			// The phone number is concatenated without URL encoding, while the nickname is
			// encoded.
			url = NetUtils.buildUrl("https://service.mediaapp.example/user/registe", "?userName=" + phone
					+ "&nickName=" + URLEncoder.encode(nickName, "UTF-8") + "&gender=" + sex);
			form = "password=" + NetUtils.encodeParam(NetUtils.encodePassword(password));
			
			Log.d("NetDebug","--" + "https://service.mediaapp.example/user/registe");
		
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected String doInBackground(Void... params) {
		// If the constructor's encoding step threw, both url and form are still null here.
		return HttpRequest.post(url, form).body();
	}

	@Override
	protected void onProgressUpdate(String... values) {
	}

	@Override
	protected void onPostExecute(String result) {
		if (!isCancelled()) {
			if (handler != null) {
				JSONObject json = NetUtils.parseJson(result);
				int reuslt = 0;
				Log.d("NetDebug",";;;" + json);
				KtvUser user = null;
				try {
					String resultCode = "00000:failed";
					if (json == null) {
						resultCode = "00000:failed";
					} else {
						resultCode = json.getString("errorcode");
					}
					// The mapping runs "00000:ok" to 1 (what 2), "10003" to 2 (what 3), "10012" to
					// 3 (what 138), and anything else, including a parse failure, to 0 (what 4).
					if ("00000:ok".equals(resultCode)) {
						reuslt = 1;
						JSONObject jsonResult = json.getJSONObject("result");
						user = new KtvUser(jsonResult);
					} else if ("10003".equals(resultCode)) {
						reuslt = 2;
					} else if ("10012".equals(resultCode)) {
						reuslt = 3;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Message msg = handler.obtainMessage();
				switch (reuslt) {
				case 0:
					msg.what = 4;
					break;
				case 1:
					msg.what = 2;
					break;
				case 2:
					msg.what = 3;
					break;
				case 3:
					msg.what = 138;
					break;
				default:
					msg.what = 4;
					break;
				}
				// user is non-null only when the ok branch finished building it.
				msg.obj = user;
				handler.sendMessage(msg);
			}
		}
	}
}

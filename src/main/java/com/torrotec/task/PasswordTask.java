/*
 * Each instance runs one password request: the caller picks a build method, which sets actionType,
 * url and, for the forms that send passwords, a POST body. doInBackground sends a POST when form
 * is set and a GET otherwise. onPostExecute parses the JSON and routes by actionType. The lookup
 * by user name (action 1) returns the uid and decrypted phone number in a Bundle. Reset, code
 * check and update (0, 2, 3) each map the numeric result to one of two message codes.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.http.HttpRequest;
import com.torrotec.util.NetUtils;

/**
 * 重设密码相关async task
 */
public class PasswordTask extends AsyncTask<Void, String, String> {

	private Handler handler = null;
	private String url = null;
	/**
	 * A non-null form switches doInBackground from GET to POST; it is set only by buildUpdateUrl
	 * and buildResetUrl.
	 */
	private String form = null;

	/**
	 * Stays -1 if no build method was called. onPostExecute then sends nothing.
	 */
	private int actionType = -1;

	public PasswordTask(Handler handler) {
		this.handler = handler;
	}

	public void buildForgetUrl(String userName) {
		this.actionType = 1;
		try {
			url = NetUtils.buildUrl("http://service.mediaapp.example/profit/forgetPassWord", "?userName="
					+ URLEncoder.encode(userName, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void buildVerifyCodeUrl(String phoneNumber, String verifyCode) {
		this.actionType = 2;
		try {
			url = NetUtils.buildUrl("http://service.mediaapp.example/profit/VerificationCode", "?phoneNum="
					+ URLEncoder.encode(phoneNumber, "UTF-8") + "&scode="
					+ URLEncoder.encode(verifyCode, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The uid and security code go in the query, while the new password is encoded and sent in the
	 * POST body.
	 */
	public void buildUpdateUrl(int uId, String password, String securityCode) {
		this.actionType = 3;
		try {
			url = NetUtils.buildUrl("https://service.mediaapp.example/profit/updatePassWord", "?uidx=" + uId
					+ "&scode=" + URLEncoder.encode(securityCode, "UTF-8"));
			form = "password=" + NetUtils.encodeParam(NetUtils.encodePassword(password));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs no try block because no URLEncoder call is made. Both passwords are encoded the same
	 * way into one form.
	 */
	public void buildResetUrl(int uId, String oldPassword, String newPassword) {
		this.actionType = 0;
		url = NetUtils.buildUrl(
				"https://service.mediaapp.example/profit/resetPassWord",
				"?uidx=" + uId);
		form = "oldpwd=" + NetUtils.encodeParam(NetUtils.encodePassword(oldPassword))
				+ "&newpwd=" + NetUtils.encodeParam(NetUtils.encodePassword(newPassword));
	}

	@Override
	protected String doInBackground(Void... params) {
		return (form == null ? HttpRequest.get(url) : HttpRequest.post(url, form)).body();
	}

	@Override
	protected void onProgressUpdate(String... values) {
	}

	@Override
	protected void onPostExecute(String result) {
		if (!isCancelled()) {
			if (handler != null) {
				JSONObject json = NetUtils.parseJson(result);
				// Action 1 carries user data back; the other three only report pass or fail, so
				// they share handleSimpleResult.
				switch (this.actionType) {
				case 0:
				case 2:
				case 3:
					handleSimpleResult(json);
					break;
				case 1:
					handleUserInfoResult(json);
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Errorcode "10007" is treated like a found user with no data: what 67 with a null Bundle. Any
	 * other failure gives 68.
	 */
	private void handleUserInfoResult(JSONObject json) {
		String resultCode = "00000:failed";
		int retCode = 0;
		Bundle bundle = null;
		try {
			if (json == null) {
				resultCode = "00000:failed";
			} else {
				resultCode = json.getString("errorcode");
			}
			if ("00000:ok".equals(resultCode)) {
				retCode = 1;
				JSONObject jsonResult = json.getJSONObject("result");
				int uidx = jsonResult.optInt("uidx");
				String phoneNumber = jsonResult.optString("mobilephone");
				phoneNumber = NetUtils.decrypt(phoneNumber);
				// A Bundle is built only when the decrypted phone number is non-empty. Otherwise
				// what 67 is sent with no data.
				if (!TextUtils.isEmpty(phoneNumber)) {
					bundle = new Bundle();
					bundle.putInt("uidx", uidx);
					bundle.putString("mobilephone", phoneNumber);
				}

			} else if ("10007".equals(resultCode)) {
				retCode = 1;
				bundle = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// retCode stays 0 for a null reply, a JSONException or an unhandled errorcode.
		Message msg = handler.obtainMessage();
		if (retCode == 0) {
			msg.what = 68;
		} else if (retCode == 1) {
			msg.what = 67;
			msg.setData(bundle);
		}

		handler.sendMessage(msg);
	}

	private void handleSimpleResult(JSONObject json) {
		String resultCode = "00000:failed";
		int result = 0;
		try {
			if (json == null) {
				resultCode = "00000:failed";
			} else {
				resultCode = json.getString("errorcode");
			}
			if ("00000:ok".equals(resultCode)) {
				// result is read only on an ok errorcode, and a missing key reads as 0, so every
				// failure lands on the second code of each pair.
				result = json.optInt("result");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Message msg = handler.obtainMessage();
		// A nonzero result picks the lower code of each pair. For example, action 3 with an ok
		// reply and result 1 sends 71, while any failure sends 72.
		switch (this.actionType) {
		case 0:
			msg.what = result == 0 ? 66 : 65;
			break;
		case 2:
			msg.what = result == 0 ? 70 : 69;
			break;
		case 3:
			msg.what = result == 0 ? 72 : 71;
			break;
		default:
			break;
		}

		handler.sendMessage(msg);
	}
}

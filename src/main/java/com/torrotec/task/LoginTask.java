/*
 * Logs a user in, either with a username and password or with a third-party open id and token,
 * then reports to a Handler. The constructor chosen sets the mode: the three-argument one leaves
 * loginType at -1, and the four-argument one stores 0 or 1. doInBackground builds the URL for that
 * mode and sends a POST with the password form or a plain GET. onPostExecute reads the JSON
 * errorcode, stores a successful user in UserSession and posts what 5 on success or 6 otherwise.
 */
package com.torrotec.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import com.torrotec.http.HttpRequest;
import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;
import com.torrotec.util.NetUtils;

public class LoginTask extends AsyncTask<Void, String, String> {

	private Handler handler = null;
	private String username = null;
	private String password = null;
	private String openId = null;
	private String token = null;
	/**
	 * -1 selects username and password login in doInBackground; any other value goes through
	 * buildThirdPartyUrl.
	 */
	private int loginType = -1;

	public LoginTask(Handler handler, String username, String password) {
		this.handler = handler;
		this.username = username;
		this.password = password;
	}

	/**
	 * 
	 * @param _handler
	 * @param _openId
	 * @param _token
	 * @param _loginType
	 *            0:QQ,1:Weibo
	 */
	public LoginTask(Handler _handler, String _openId, String _token,
			int _loginType) {
		this.handler = _handler;
		this.openId = _openId;
		this.token = _token;
		this.loginType = _loginType;
	}

	/**
	 * openId and token are appended as given, without URL encoding; a loginType other than 0 or 1
	 * leaves both url and queryStr null when they reach buildUrl.
	 */
	private String buildThirdPartyUrl() {
		String url = null;
		String queryStr = null;

		if (this.loginType == 0) {// QQ

			url = "http://service.mediaapp.example/user/qqLogin";

			queryStr = "?qqOpenid=" + this.openId + "&token=" + this.token;

		} else if (this.loginType == 1) {// Weibo
			url = "http://service.mediaapp.example/user/weiboLogin";

			queryStr = "?weiboOpenid=" + this.openId + "&token=" + this.token;

		}
		Log.d("NetDebug", "登录: " + url);

		return NetUtils.buildUrl(url, queryStr);
	}

	private String buildLoginUrl(String username) {
		String queryStr = "?userName=" + username;
		Log.d("NetDebug", "https://service.mediaapp.example/user/login");
		return NetUtils.buildUrl("https://service.mediaapp.example/user/login", queryStr);
	}

	@Override
	protected String doInBackground(Void... params) {
		String url = null, form = null;
		if (this.loginType == -1) {
			url = buildLoginUrl(this.username);
			// The password goes through encodePassword and then encodeParam into the POST body,
			// while the username travels in the query string.
			form = "password=" + NetUtils.encodeParam(NetUtils.encodePassword(this.password));
		} else {
			url = buildThirdPartyUrl();
		}
		// form is set only for password login, so third-party logins are sent as GET.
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
				Log.d("NetDebug", "登录 : " + json);
				String resultCode = "00000:failed";
				KtvUser user = null;
				int login = 0;
				try {
					if (json == null) {
						resultCode = "00000:failed";
					} else {
						resultCode = json.getString("errorcode");
					}
					if ("00000:ok".equals(resultCode)) {
						login = 1;
						JSONObject jsonResult = json.getJSONObject("result");
						user = new KtvUser(jsonResult);
						// The session is updated only for a positive uid, but the message still
						// reports success.
						if (user.uid > 0) {
							UserSession.getInstance().login(user);
						}
					} else if ("10004".equals(resultCode)) {
						login = 2;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Message msg = handler.obtainMessage();
				if (login == 1) {
					msg.what = 5;
				} else {
					msg.what = 6;
				}
				msg.arg1 = login;
				// On failure obj carries the boxed login code, 0 or 2. If reading "result" throws
				// after login was set to 1, what is still 5 and obj is null.
				msg.obj = login != 1 ? login : user;
				handler.sendMessage(msg);
			}
		}
	}
}

package com.torrotec;

import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;
import com.torrotec.stub.ApiServer;
import com.torrotec.util.NetUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Puts users, follows, phones and earnings on the stand-in server through its HTTP API. */
public final class ServerUsers {

	private ServerUsers() {
	}

	/** GET path (with its query) from the server; the parsed JSON reply. */
	public static JSONObject call(ApiServer server, String pathAndQuery) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + pathAndQuery).openConnection();
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				// read returns -1 at end of stream, ending the loop.
				for (int n; (n = in.read(buf)) > 0; ) {
					out.write(buf, 0, n);
				}
				return new JSONObject(out.toString("UTF-8"));
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static KtvUser register(ApiServer server, String name, String nick) {
		try {
			// The user name goes in unencoded, so it must be URL-safe; the nick is encoded. Every
			// user gets the password "secret1".
			JSONObject reply = call(server, "/user/registe?userName=" + name + "&nickName=" + URLEncoder.encode(nick, "UTF-8")
					+ "&password=" + NetUtils.encodePassword("secret1") + "&gender=0");
			return new KtvUser(reply.getJSONObject("result"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a user and makes it the app's logged-in user. */
	public static KtvUser loginNew(ApiServer server, String name, String nick) {
		KtvUser user = register(server, name, nick);
		// Only the app's session changes; the server is not asked to log in.
		UserSession.getInstance().login(user);
		return user;
	}

	public static void follow(ApiServer server, KtvUser from, KtvUser to) {
		call(server, "/user/addFollow?uidx=" + from.uid + "&fuidx=" + to.uid);
	}

	/** The users that uidx follows, as the server lists them. */
	public static int followCount(ApiServer server, KtvUser user) {
		// begin=1&num=50 lists one page, so at most 50 follows are counted.
		return call(server, "/user/getFollowUserByTa?uidx=" + user.uid + "&buidx=" + user.uid + "&begin=1&num=50")
				.optJSONArray("result").length();
	}

	/** Binds a phone to the user the way the bind dialog does (code sent, then confirmed). */
	public static void bindPhone(ApiServer server, KtvUser user, String phone) {
		// The code request comes first: lastCode is read only after the server has made one.
		call(server, "/profit/BindingVerification?uidx=" + user.uid + "&phoneNum=" + phone + "&stype=1&password=" + user.password);
		call(server, "/profit/BindingPhone?uidx=" + user.uid + "&scode=" + server.lastCode(phone) + "&phoneNum=" + phone);
		// The local user is updated to match, as the server is not read back.
		user.mobilePhone = phone;
		user.binding = 1;
	}

	/** Earns the install reward once per distinct app; returns the new balance. */
	public static double earnInstalls(ApiServer server, KtvUser user, int installs) {
		for (int i = 0; i < installs; i++) {
			// Each install uses its own unique and appid, e.g. dev0/app0 to dev2/app2 for 3, so
			// each counts once.
			call(server, "/profit/installApp?unique=dev" + i + "&appid=app" + i + "&uidx=" + user.uid + "&password=" + user.password);
		}
		// The balance is read back from the server rather than computed here.
		double wallet = new KtvUser(call(server, "/user/GetUserInfo?uidx=" + user.uid + "&password=" + user.password)
				.optJSONObject("result")).wallet;
		user.wallet = wallet;
		return wallet;
	}
}

package com.torrotec.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A blocking GET, or a POST of a form (application/x-www-form-urlencoded, UTF-8). body() returns
 * the response body as UTF-8 text, or null on any failure.
 */
public class HttpRequest {
	private static final int TIMEOUT_MS = 20000;
	private final String url;
	private final String form;

	private HttpRequest(String url, String form) {
		this.url = url;
		this.form = form;
	}

	public static HttpRequest get(String url) {
		return new HttpRequest(url, null);
	}

	/** form: the body, "name=value&..." with each value URL-encoded. */
	public static HttpRequest post(String url, String form) {
		return new HttpRequest(url, form);
	}

	public String body() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// 20 s for the connect and for each read, so a slow response can take longer in all.
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			if (form != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream body = conn.getOutputStream();
				body.write(form.getBytes("UTF-8"));
				// The body is written and closed before the response code is read.
				body.close();
			}
			// Any status outside 200 to 299 gives null.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// Decoded as UTF-8 whatever charset the server sends.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				// Blocking network I/O; on Android it must run off the main thread.
				conn.disconnect();
			}
		}
	}
}

package com.torrotec.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A blocking GET. body(), execute() and getBody() all return the response body as UTF-8 text,
 * or null on any failure.
 */
public class HttpRequest {
	private static final int TIMEOUT_MS = 20000;
	private final String url;

	private HttpRequest(String url) {
		this.url = url;
	}

	public static HttpRequest get(String url) {
		return new HttpRequest(url);
	}

	public String body() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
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
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	public String execute() {
		return body();
	}

	public String getBody() {
		return body();
	}
}

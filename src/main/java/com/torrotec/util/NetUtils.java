package com.torrotec.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request URLs, response parsing and the text forms the protocol uses.
 */
public class NetUtils {
	/** System property that points every request at another host, e.g. "http://127.0.0.1:8123". */
	public static final String API_BASE_PROPERTY = "torrotec.api.base";

	/**
	 * Shared by encrypt and decrypt; text is decoded with the same flags it was encoded with.
	 */
	private static final int CIPHER_FLAGS = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;

	private NetUtils() {
	}

	/**
	 * Returns endpoint + query. When the API host setting is set, it takes the place of the
	 * scheme, host and port of the URL.
	 */
	public static String buildUrl(String endpoint, String query) {
		String url = endpoint + query;
		String base = System.getProperty(API_BASE_PROPERTY);
		int hostStart = url.indexOf("://");
		// No override set, an empty one, or a URL without a scheme: the URL is returned as built.
		if (base == null || base.length() == 0 || hostStart < 0) {
			return url;
		}
		int pathStart = hostStart + 3;
		while (pathStart < url.length() && "/?#".indexOf(url.charAt(pathStart)) < 0) {
			pathStart++;
		}
		// The path keeps its leading '/', so a trailing one on the base would double it.
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		// A URL with no path gives the base alone.
		return base + url.substring(pathStart);
	}

	/** Parses a response body; null for a null, empty or invalid body. */
	public static JSONObject parseJson(String body) {
		if (body == null || body.trim().length() == 0) {
			return null;
		}
		try {
			// Only an object parses; a body that is a JSON array also gives null.
			return new JSONObject(body.trim());
		} catch (JSONException e) {
			return null;
		}
	}

	/** Server text as shown: the server sends plain UTF-8, so only null and "null" become "". */
	public static String normalize(String text) {
		return (text == null || "null".equals(text)) ? "" : text;
	}

	/** URL-encodes one query value (UTF-8); null gives "". */
	public static String encodeParam(String value) {
		try {
			// Spaces become '+'. UTF-8 is always supported, so the catch cannot run.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	/** URL-safe Base64 of the UTF-8 bytes, without padding or line breaks; null gives "". */
	public static String encrypt(String text) {
		try {
			return Base64.encodeToString((text == null ? "" : text).getBytes("UTF-8"), CIPHER_FLAGS);
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	/** The inverse of encrypt; "" for null or text that encrypt cannot have made. */
	public static String decrypt(String text) {
		try {
			// Decode failures surface as IllegalArgumentException and give "".
			return text == null ? "" : new String(Base64.decode(text, CIPHER_FLAGS), "UTF-8");
		} catch (IllegalArgumentException e) {
			return "";
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}

	/** The password form the server stores as the session token: the same as encrypt. */
	public static String encodePassword(String password) {
		// Changing encrypt changes the stored password form, so existing session tokens no longer
		// match.
		return encrypt(password);
	}
}

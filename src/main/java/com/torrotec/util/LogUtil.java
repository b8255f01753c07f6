/*
 * Sends app messages to Logger's error output under one fixed tag.
 */
package com.torrotec.util;

public class LogUtil {
	public static void log(String message) {
		Logger.logError("torrotec", message);
	}
}

/*
 * Writes error-level log lines and turns a null message into the text "null", so Log.e always gets
 * a string.
 */
package com.torrotec.util;

import android.util.Log;

public class Logger {
    public static void logSinaError(String message) {
        logError("SinaVoice", message);
    }

    public static void logError(String tag, String message) {
        if (message == null) {
            message = "null";
        }

        Log.e(tag, message);
    }
}

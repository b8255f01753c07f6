package com.torrotec.util;

/**
 * Releases what a list's playback holds when its screen goes away: the running video downloads.
 * The shared MediaPlayer stays, so playback works again on resume.
 */
public class PlaybackHelper {
	public static void release() {
		// Only the downloads are cancelled; nothing else is released here.
		VideoDownloadPool.cancelAll();
	}
}

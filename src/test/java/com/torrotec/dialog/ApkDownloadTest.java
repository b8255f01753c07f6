/*
 * Runs a local HTTP server with two kinds of APK response and drives both download paths against
 * it. The sponsored-app download goes through ApkDownloadThread, run on the test thread, and the
 * update download goes through AppVersionUtils. A path ending in chunked.apk sends all 3000 bytes
 * with no length. Any other path promises 3000 bytes but sends only 1000. The full download must
 * end in an install intent. The short one must end with no intent and no notification, and the
 * update path must reject the full bytes at its package check.
 */
package com.torrotec.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.torrotec.R;
import com.torrotec.ServerTestBase;
import com.torrotec.model.AdvertisementInfo;
import com.torrotec.util.AppVersionUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;

/** A sponsored app's download (ApkDownloadThread) and the update's (AppVersionUtils) to their end. */
public class ApkDownloadTest extends ServerTestBase {

	/**
	 * Builds an advertisement with only an appid and a link and wraps it in a confirm dialog. It
	 * then calls run() directly rather than start(), so the download has finished when this
	 * returns and the caller can check isDownloading at once.
	 */
	private static AdvertisementInfo download(Activity activity, String url, String name) throws Exception {
		AdvertisementInfo app = new AdvertisementInfo(new JSONObject().put("appid", "app1").put("linkUrl", url));
		DownloadConfirmDialog dialog = new DownloadConfirmDialog(activity, R.style.roundedDialog, app, name, 0, null);
		new ApkDownloadThread(new DownloadConfirmClickListener(dialog)).run();
		return app;
	}

	@Test
	public void aDownloadWithoutLengthIsCheckedAndInstalledAndAShortOneIsGivenUp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back for the base URL below.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", ex -> {
			boolean chunked = ex.getRequestURI().getPath().endsWith("chunked.apk");
			// With the JDK server a length of 0 means chunked transfer with no Content-Length, so
			// the client cannot know the size ahead. A length of 3000 is a promise that the short
			// response breaks by writing 1000 bytes.
			ex.sendResponseHeaders(200, chunked ? 0 : 3000);
			ex.getResponseBody().write(new byte[chunked ? 3000 : 1000]);
			ex.close();
		});
		http.start();
		String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			AdvertisementInfo app = download(activity, base + "chunked.apk", "chunkedApp");
			assertFalse(app.isDownloading());
			Intent install = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			// The install intent points at the saved file, so its length shows all 3000 chunked
			// bytes were written.
			assertEquals(3000, new File(install.getData().getPath()).length());

			app = download(activity, base + "short.apk", "shortApp");
			assertFalse(app.isDownloading());
			assertNull(shadowOf(activity).getNextStartedActivity());
			NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
			assertEquals(0, shadowOf(manager).size());

			// The update without length reaches the package check, which refuses these bytes.
			AppVersionUtils.setContext(activity.getApplicationContext());
			IOException refused = assertThrows(IOException.class, () -> AppVersionUtils.downloadApk(base + "chunked.apk"));
			assertEquals("Downloaded package does not match the installed application", refused.getMessage());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			http.stop(0);
		}
	}
}

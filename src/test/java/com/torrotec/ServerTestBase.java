package com.torrotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrotec.stub.ApiServer;
import com.torrotec.util.NetworkUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the stand-in API server for each test and points the app at it; storage mounted, Wi-Fi up. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

	protected ApiServer server;

	@Before
	public void startServer() {
		server = ApiServer.start(0);
		// Same key as NetUtils.API_BASE_PROPERTY, so every app request goes to this server's port.
		System.setProperty("torrotec.api.base", server.getBaseUrl());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		NetworkUtil.networkType = 0;
	}

	@After
	public void stopServer() {
		// Dialogs stop their countdown timers when dismissed, and the image loader stops its
		// threads: nothing may post to the main looper after the test.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Dialogs already dismissed are skipped.
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		ImageLoader.getInstance().stop();
		// Cleared before the server stops, so no test sees a base pointing at a stopped server.
		System.clearProperty("torrotec.api.base");
		server.stop();
	}

	/** Runs the main looper until the condition holds (background tasks talk to the server meanwhile). */
	protected static void waitFor(BooleanSupplier condition) {
		// Gives up after 10 seconds of wall time, not looper time.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// The condition is checked before the first idle; the 20 ms sleep lets background
			// threads reach the server between idles.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more idle runs what the last step posted before the condition held.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

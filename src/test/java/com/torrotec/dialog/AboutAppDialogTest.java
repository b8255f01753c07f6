/*
 * Covers the version check the main screen runs at start and the About dialog that uses its
 * result. startMain waits for the static MainActivity.latestVersion to be filled from the server.
 * The server's version and update package come from system properties. The properties and the
 * static field both persist across tests, so they are reset after each one; a stale latestVersion
 * would let the wait in startMain pass at once.
 */
package com.torrotec.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.ServerTestBase;
import com.torrotec.activity.MainActivity;
import com.torrotec.util.AppPaths;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The version from the server at start (MainHandler 139), the About check and the update download. */
public class AboutAppDialogTest extends ServerTestBase {

	@After
	public void reset() {
		System.clearProperty("torrotec.server.version");
		System.clearProperty("torrotec.server.apk");
		MainActivity.latestVersion = null;
	}

	private MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> MainActivity.latestVersion != null);
		return main;
	}

	@Test
	public void aboutShowsTheVersionAndSaysItIsTheNewest() {
		MainActivity main = startMain();
		// With no version property set, the server reports 1.0, which the app treats as current.
		assertEquals("1.0", MainActivity.latestVersion);
		AboutAppDialog about = new AboutAppDialog(main, R.style.Dialog_Xiu);
		about.show();
		assertEquals("v1.0", ((TextView) about.findViewById(R.id.aboutAppVersionTextView)).getText().toString());
		about.findViewById(R.id.aboutAppVersionLayout).performClick();
		assertEquals("已经是最新版本啦...", ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.aboutAppWelcomPage).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof GuideDialog);
	}

	@Test
	public void aNewerServerVersionOffersTheUpdateAndAForeignPackageIsRefused() throws Exception {
		// The update file is 3000 zero bytes, which the server serves as the package but which is
		// not a valid one.
		File foreign = File.createTempFile("update", ".apk");
		try (FileOutputStream out = new FileOutputStream(foreign)) {
			out.write(new byte[3000]);
		}
		System.setProperty("torrotec.server.version", "2.0");
		System.setProperty("torrotec.server.apk", foreign.getPath());
		MainActivity main = startMain();
		assertEquals("2.0", MainActivity.latestVersion);

		// The newer server version makes the main screen show the update prompt at start.
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("检测到最新版本，请下载更新...", ((TextView) update.findViewById(R.id.delete_confirm_title)).getText().toString());
		update.findViewById(R.id.delete_confirm_yes).performClick();
		assertFalse(update.isShowing());
		NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Accepting the prompt starts the download and posts exactly one notification.
		assertEquals(1, shadowOf(manager).size());

		waitFor(() -> "更新过程出错啦...".equals(ShadowToast.getTextOfLatestToast()));
		// After the error, no package is left at the download path.
		assertFalse(new File(AppPaths.downloadDir + "demoapp.apk").exists());
		// Removes the temporary file and asserts that it still existed.
		assertTrue(foreign.delete());
	}
}

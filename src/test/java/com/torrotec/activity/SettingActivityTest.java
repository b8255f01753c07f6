/*
 * Exercises the settings screen. Clearing the cache shows the cached size, and after confirming it
 * deletes the cached files, resets download progress and updates the size label. Signing out ends
 * the session, marks the stored login as logged out and finishes with RESULT_OK. The sponsor mode
 * switch starts on, and its off state is written to shared preferences.
 */
package com.torrotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.ServerTestBase;
import com.torrotec.ServerUsers;
import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;
import com.torrotec.util.AVProcessing;
import com.torrotec.util.AppPaths;
import com.torrotec.util.DownloadDao;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class SettingActivityTest extends ServerTestBase {

	@After
	public void logout() {
		UserSession.getInstance().logout();
	}

	private static SettingActivity open() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	@Test
	public void clearCacheShowsTheSizeThenEmptiesFoldersAndDownloads() throws Exception {
		// Empties the cache folder first, so the shown size counts only the file written below.
		AVProcessing.deleteFiles(AppPaths.CACHE_DIR);
		File cached = new File(AppPaths.videoDir, "clip.mp4");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// The 4096 bytes written here are expected to appear as 4KB.
			out.write(new byte[4096]);
		}
		DownloadDao dao = DownloadDao.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		// A download record for video 7 at 40 percent; after clearing, its percentage must read 0.
		dao.insertVideoDownload(7, "http://v/7.mp4", 40);

		SettingActivity activity = open();
		TextView size = (TextView) activity.findViewById(R.id.cacheSizeTextView);
		assertEquals("4KB", size.getText().toString());
		activity.findViewById(R.id.clearCacheLayout).performClick();
		assertTrue(activity.clearCachePopup.isShowing());
		activity.clearCachePopup.getContentView().findViewById(R.id.confirmClearCacheBtn).performClick();

		assertFalse(cached.exists());
		assertEquals(0, dao.getVideoPercent(7, "http://v/7.mp4"));
		assertEquals("0KB", size.getText().toString());
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.clearCachePopup.isShowing());
	}

	@Test
	public void logoutEndsTheSessionAndTellsTheCaller() {
		KtvUser me = ServerUsers.loginNew(server, "setout01", "设置用户");
		DownloadDao dao = DownloadDao.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
		// Stores the login with status 1, so the sign-out can be seen turning it to 0.
		dao.insertUserInfo("setout01", me.password, 1, me.uid);
		SettingActivity activity = open();

		activity.findViewById(R.id.loginSignoutBtn).performClick();
		assertFalse(UserSession.getInstance().isLoggedIn());
		assertEquals(0, dao.getLoginStatus());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sponsorModeIsOnAtFirstAndTheToggleIsStored() {
		SettingActivity activity = open();
		TextView toggle = (TextView) activity.findViewById(R.id.openSponsorModelBtn);
		assertTrue(toggle.isSelected());
		toggle.performClick();
		assertFalse(toggle.isSelected());
		// Reads the same preferences file and key the screen writes; the default is true, so the
		// check passes only if false was actually stored.
		assertFalse(activity.getSharedPreferences("91pai_setting", Context.MODE_PRIVATE).getBoolean("sponsormode", true));
	}
}

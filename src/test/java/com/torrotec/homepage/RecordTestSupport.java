package com.torrotec.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import com.torrotec.activity.MainActivity;
import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;
import com.torrotec.stub.ApiServer;
import com.torrotec.util.AppPaths;
import com.torrotec.util.NetUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Helpers shared by the record-flow tests: a user, the record tab as the app opens it, devices. */
public final class RecordTestSupport {

	/**
	 * Only static helpers.
	 */
	private RecordTestSupport() {
	}

	/** Registers a user on the stand-in server and logs the app in as that user. */
	public static KtvUser loginNewUser(ApiServer server, String name) throws Exception {
		// The password sent is "pw" plus the name, encoded as NetUtils does it.
		String url = server.getBaseUrl() + "/user/registe?userName=" + name + "&nickName=" + name
				+ "&password=" + NetUtils.encodePassword("pw" + name) + "&gender=0";
		JSONObject result = new JSONObject(get(url)).getJSONObject("result");
		KtvUser user = new KtvUser();
		user.uid = result.getInt("uidx");
		user.nickName = name;
		// optString gives "" when the answer has no password.
		user.password = result.optString("password");
		// The session is set before any screen opens, so the tab opens as this user's.
		UserSession.getInstance().login(user);
		return user;
	}

	public static String get(String url) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// HttpURLConnection throws IOException here for an error status, so a failed request fails
		// the test.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	/** Opens the main screen and taps into the record tab, as a logged-in user does. */
	public static HostFragment openRecordTab(ActivityController<?>[] host) {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.selectTab(2);
		// Runs the tab switch's pending work so the fragment exists before the search below.
		shadowOf(Looper.getMainLooper()).idle();
		// Stored before the search, so teardown closes the screen even when no record tab is
		// found.
		host[0] = controller;
		for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof HostFragment) {
				return (HostFragment) f;
			}
		}
		throw new AssertionError("no record tab");
	}

	/** One back camera, no second one, no torch. */
	public static void oneCamera() {
		// Cleared first, so camera 0 is the only one.
		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
	}

	/** A microphone that delivers silence at its real rate instead of as fast as it is read. */
	public static void pacedMicrophone() {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				try {
					// Sleeps as long as the bytes take at 88200 a second: a 4410-byte read takes
					// 50 ms.
					Thread.sleep(size * 1000L / 88200);
				} catch (InterruptedException e) {
					// An interrupted read returns 0 bytes instead of sleeping out the rest.
					return 0;
				}
				return size;
			}
		});
	}

	/** Removes what a test wrote under the app's folders, which outlive a test. */
	public static void clearAppFolders() {
		delete(new File(AppPaths.rootDir));
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file or a missing path.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Children go first, since File.delete fails on a folder that is not empty.
		file.delete();
	}

	public static File writeFile(File file, int size) throws IOException {
		// Makes the missing parent folders, such as acc_music under the app root.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[size]);
		out.close();
		return file;
	}
}

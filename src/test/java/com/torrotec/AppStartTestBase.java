package com.torrotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torrotec.activity.GuideActivity;
import com.torrotec.activity.MainActivity;
import com.torrotec.activity.SplashActivity;
import com.torrotec.model.AdvertisementCache;
import com.torrotec.model.UserSession;
import com.torrotec.util.AppPaths;
import com.torrotec.util.DownloadDao;
import com.torrotec.util.NetUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Starts the app the way the launcher does (SplashActivity through the real Application) against
 * the stand-in server, with the location stand-in set to one city; and puts users and videos on
 * the server through its HTTP API.
 */
public abstract class AppStartTestBase extends ServerTestBase {

	/**
	 * Also sent by placeUser, so seeded users can share the app's city.
	 */
	protected static final String PROVINCE = "陕西省";
	protected static final String CITY = "西安市";

	@Before
	public void setLocation() {
		// The app's cache database outlives a test; each test starts from a fresh install's.
		DownloadDao cache = DownloadDao.getInstance(app());
		cache.clearUserInfo();
		cache.clearPersonPage();
		cache.clearPersonVideoPages();
		cache.clearHomePages();
		cache.clearVideoDownloads();
		// The same five keys are cleared in clearSession.
		System.setProperty("torrotec.location.province", PROVINCE);
		System.setProperty("torrotec.location.city", CITY);
		System.setProperty("torrotec.location.district", "雁塔区");
		System.setProperty("torrotec.location.latitude", "34.2");
		System.setProperty("torrotec.location.longitude", "108.9");
	}

	@After
	public void clearSession() {
		// Each test sets the location again in setLocation.
		for (String key : new String[] { "province", "city", "district", "latitude", "longitude" }) {
			System.clearProperty("torrotec.location." + key);
		}
		UserSession.getInstance().logout();
		AdvertisementCache.getInstance().setAdvertisements(null);
		// Static fields outlive a test, so each is reset to its start value here.
		MainActivity.startTab = 0;
		// The loader is stopped before its folders are deleted below.
		ImageLoader.getInstance().stop();
		delete(new File(AppPaths.rootDir));
	}

	/** The app's folders outlive a test (AppPaths is fixed at first use); leave them empty. */
	private static void delete(File file) {
		// Children first, because File.delete fails on a directory that is not empty; null means a
		// plain file or nothing there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	protected static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Marks this version as seen before, so the splash goes straight to the main screen. */
	protected static void markVersionSeen() {
		try {
			String version = app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName;
			// commit writes synchronously, so the value is stored before the splash starts.
			app().getSharedPreferences("INSTALLSTATE_TORROTEC", 0).edit().putString("91pai_version", version).commit();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Launches the splash and lets it run through; returns the intent it starts. */
	protected Intent runSplash() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// peek leaves the intent queued; the get below takes it off.
		waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
		return shadowOf(app()).getNextStartedActivity();
	}

	/** Runs the splash (and the guide, on a first launch) and returns the main screen it reaches. */
	protected MainActivity startApp() {
		return startAppFrom(runSplash());
	}

	/** Goes on from the splash's intent (through the guide's last page on a first launch). */
	protected MainActivity startAppFrom(Intent next) {
		if (GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
			Activity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
			ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_vp);
			// Jumps to the last guide page; idling lets the pager lay it out before the click.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			// The click starts the main screen; its intent replaces the splash's.
			pager.getChildAt(pager.getChildCount() - 1).performClick();
			next = shadowOf(app()).getNextStartedActivity();
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// The condition is true at once, so this only idles the main looper once.
		waitFor(() -> true);
		return main;
	}

	/** Logs in on the person tab, as a user does. */
	protected void logIn(MainActivity main, String name, String password) {
		main.findViewById(R.id.personTabView).performClick();
		((android.widget.EditText) main.findViewById(R.id.accountInputEditText)).setText(name);
		((android.widget.EditText) main.findViewById(R.id.passwordInputEditText)).setText(password);
		main.findViewById(R.id.ownPlatformLoginBtn).performClick();
		// Fails after waitFor's 10 seconds if the login never completes.
		waitFor(() -> UserSession.getInstance().isLoggedIn());
	}

	// ---- the stand-in server's HTTP API

	protected String get(String pathAndQuery) {
		return request("GET", pathAndQuery, null);
	}

	/**
	 * Any failure, including an HTTP error status (getInputStream throws on those), fails the
	 * test.
	 */
	protected String request(String method, String pathAndQuery, byte[] body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + pathAndQuery).openConnection();
			c.setRequestMethod(method);
			if (body != null) {
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/octet-stream");
				try (OutputStream out = c.getOutputStream()) {
					out.write(body);
				}
			}
			try (InputStream in = c.getInputStream()) {
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				// transferTo needs Java 9 or later.
				in.transferTo(buf);
				return buf.toString("UTF-8");
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static String enc(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Registers a user and returns its uid. */
	protected int register(String name, String nick, String password) {
		try {
			// The password goes in the same encoded form the app sends.
			JSONObject json = new JSONObject(get("/user/registe?userName=" + enc(name) + "&nickName=" + enc(nick)
					+ "&password=" + NetUtils.encodePassword(password) + "&gender=0"));
			// The new user's id comes back as result.uidx.
			return json.getJSONObject("result").getInt("uidx");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Places a user in a city (as the app's location report does). */
	protected void placeUser(int uid, String province, String city) {
		get("/user/setLoginInfo?uidx=" + uid + "&locationPro=" + enc(province) + "&locationCity=" + enc(city)
				+ "&locationDistrict=&client=test&longitude=108.9&latitude=34.2");
	}

	/** Uploads a small video file for a user; returns the server's answer. */
	protected String uploadVideo(int uid, String description, String tags) {
		return request("POST", "/upload/video?uidx=" + uid + "&descriptions=" + enc(description) + "&tags=" + enc(tags),
				new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' });
	}
}

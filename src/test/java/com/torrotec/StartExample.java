/*
 * Runs the app once under Robolectric, without asserting anything. It starts an API server, seeds
 * a user with one video, launches the splash and follows each intent it starts until it reaches
 * the main screen. It then idles so that background loading can finish, and reports what the
 * screen shows. The finally block stops the server even when a step fails.
 */
package com.torrotec;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrotec.activity.GuideActivity;
import com.torrotec.activity.MainActivity;
import com.torrotec.activity.SplashActivity;
import com.torrotec.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The start command (README): does the host's part only. It starts the stand-in API server, marks
 * external storage mounted, sets the location setting, launches the launcher activity through the
 * real Application, lets the splash run through (and taps through the guide of a first launch),
 * then prints the texts the reached screen shows and saves a screenshot to
 * target/start-screen.png. Not part of the test run: its name matches none of surefire's default test patterns.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.start(0);
		try {
			// NetUtils.buildUrl reads this property and puts this base in place of the scheme,
			// host and port of every request URL.
			System.setProperty("torrotec.api.base", server.getBaseUrl());
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			System.setProperty("torrotec.location.province", "陕西省");
			System.setProperty("torrotec.location.city", "西安市");
			System.setProperty("torrotec.location.district", "雁塔区");
			System.setProperty("torrotec.location.latitude", "34.2");
			System.setProperty("torrotec.location.longitude", "108.9");
			seedOneVideo(server.getBaseUrl());

			Application app = RuntimeEnvironment.getApplication();
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			Robolectric.buildActivity(SplashActivity.class).setup();
			// The splash starts its next screen later on, not during setup, so the looper is
			// pumped until a started intent appears.
			Intent next = awaitStartedActivity(app);
			Activity screen;
			// On a first launch the splash opens the guide. Clicking the pager's last child starts
			// the main screen.
			if (GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
				screen = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
				ViewPager pager = (ViewPager) screen.findViewById(R.id.guide_vp);
				pager.setCurrentItem(pager.getAdapter().getCount() - 1);
				shadowOf(Looper.getMainLooper()).idle();
				pager.getChildAt(pager.getChildCount() - 1).performClick();
				next = awaitStartedActivity(app);
			}
			screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			// Three seconds of looper pumping gives the feed time to load from the server before
			// any text is read.
			idleFor(3000);

			View root = screen.getWindow().getDecorView();
			System.out.println("Reached " + screen.getClass().getSimpleName() + "; it shows:");
			printTexts(root);
			File png = new File("target/start-screen.png");
			// The decor view must already have a size, because a zero width or height makes
			// createBitmap throw.
			Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bitmap));
			try (OutputStream out = new FileOutputStream(png)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}

	/** A user with one video, through the server's HTTP API, so the feed has something to show. */
	private static void seedOneVideo(String base) throws Exception {
		// The numeric suffix, below 100000, varies the user name from run to run.
		String name = "demo" + System.nanoTime() % 100000;
		String answer = http(base + "/user/registe?userName=" + name + "&nickName=" + name
				+ "&password=" + com.torrotec.util.NetUtils.encodePassword("secret1") + "&gender=0", null);
		// The reply's result.uidx is the new user's id, which the upload needs.
		int uid = new org.json.JSONObject(answer).getJSONObject("result").getInt("uidx");
		http(base + "/upload/video?uidx=" + uid + "&descriptions=hello&tags=demo", new byte[] { 0, 0, 0, 8, 'f', 't', 'y', 'p' });
	}

	/**
	 * With a body the request becomes a POST with an octet-stream type; without one it is a plain
	 * GET. An error status makes getInputStream throw, which ends the run.
	 */
	private static String http(String url, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (body != null) {
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/octet-stream");
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
		}
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	/**
	 * Tries up to 500 times, pumping the main looper and then sleeping 20 ms, so it waits about
	 * ten seconds plus idling time. The intent it returns is taken off the started-activity queue.
	 */
	private static Intent awaitStartedActivity(Application app) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no screen was started");
	}

	/**
	 * Unlike awaitStartedActivity, it has no exit condition and always runs for the full time.
	 */
	private static void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Walks the view tree depth first and skips any subtree whose root is not shown. It prints
	 * each non-empty TextView text, which includes buttons because they extend TextView.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

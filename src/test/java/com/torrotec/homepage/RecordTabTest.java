/*
 * Tests the record tab against the test server: each test may write asset files into a temporary
 * folder the server is pointed at, and the devices are faked as a single back camera and a
 * microphone whose reads take real time. Two tests open the tab on their own main screen through
 * RecordTestSupport.openRecordTab, which leaves its controller in host. The third starts the app
 * from the launcher and keeps that screen in started. Teardown closes whichever of these exists,
 * so the recorder's microphone thread stops. It then resets the system property and the camera and
 * audio shadows, which are static and outlive a test.
 */
package com.torrotec.homepage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.torrotec.R;
import com.torrotec.AppStartTestBase;
import com.torrotec.activity.MainActivity;
import com.torrotec.activity.VideoEditActivity;
import com.torrotec.activity.VideoSubmitActivity;
import com.torrotec.model.FeedItem;
import com.torrotec.model.VideoInfo;
import com.torrotec.service.MusicPlayerService;
import com.torrotec.util.AppPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

/** Jobs 1-3 of the record tab: song and template choice, camera controls, and recording from the app's start to the upload. */
public class RecordTabTest extends AppStartTestBase {

	/**
	 * Temporary folder whose files the song and template downloads are expected to return; the
	 * first test checks the downloaded sizes against the sizes written here.
	 */
	private File assets;
	/**
	 * One-element array so that openRecordTab can return the fragment and also hand the controller
	 * back for teardown; it stays null in the test that starts from the launcher.
	 */
	private final ActivityController<?>[] host = new ActivityController<?>[1];
	/**
	 * Set only by the launcher test; when it is null, teardown skips removing the record fragment.
	 */
	private MainActivity started = null;

	@Before
	public void setUpDevices() throws Exception {
		assets = Files.createTempDirectory("assets").toFile();
		// The property is cleared in teardown so that later test classes don't read a folder that
		// no longer exists.
		System.setProperty("torrotec.server.assets", assets.getPath());
		RecordTestSupport.oneCamera();
		// Each read sleeps in proportion to its byte count, so recording advances at wall-clock
		// pace rather than as fast as the thread loops.
		RecordTestSupport.pacedMicrophone();
	}

	@After
	public void tearDownDevices() {
		// Closing the screen releases the recorder, whose microphone thread would go on reading.
		if (host[0] != null) {
			host[0].pause().stop().destroy();
		}
		if (started != null) {
			// Removing the fragment from the app-started screen releases its recorder, as
			// destroying the host screen does; executePendingTransactions makes the removal happen
			// before the next test begins.
			started.getFragmentManager().beginTransaction().remove(fragment(started, HostFragment.class)).commitAllowingStateLoss();
			started.getFragmentManager().executePendingTransactions();
		}
		System.clearProperty("torrotec.server.assets");
		ShadowAudioRecord.clearSource();
		ShadowCamera.clearCameraInfo();
	}

	/**
	 * Builds a fresh row through the adapter, with no recycled view, so a click reaches that row's
	 * own buttons.
	 */
	private View row(HostFragment tab, int position) {
		return tab.lyricsAdapter.getView(position, null, tab.lyricsListView);
	}

	@Test
	public void songAndTemplateAreLookedUpAndDownloaded() throws Exception {
		RecordTestSupport.writeFile(new File(assets, "shengrikuaile.mp3"), 3000);
		RecordTestSupport.writeFile(new File(assets, "chhwz.mp4"), 5000);
		RecordTestSupport.loginNewUser(server, "singer02");
		HostFragment tab = RecordTestSupport.openRecordTab(host);

		tab.getView().findViewById(R.id.lyricsButton).performClick();
		// The list loads asynchronously, and the server is expected to offer two songs.
		waitFor(() -> tab.lyricsItems.size() == 2);
		FeedItem song = (FeedItem) tab.lyricsItems.get(0);
		assertEquals("生日快乐", song.getTitle());
		row(tab, 0).findViewById(R.id.singingBtn).performClick();
		waitFor(() -> tab.getMusicPath().endsWith("acc_music/shengrikuaile.mp3"));
		// 3000 equals the byte count written into the assets folder, so the whole file was
		// downloaded to the local music path.
		assertEquals(3000, new File(tab.getMusicPath()).length());
		assertTrue(song.isSelected());

		tab.getView().findViewById(R.id.templateButton).performClick();
		assertEquals(29, tab.templates.size());
		GridView grid = (GridView) tab.getView().findViewById(R.id.templateGrid);
		// Position 2 and id 2 pick the third template; choosing it switches to record mode 1 and
		// clears the chosen song, as the last assertion checks.
		grid.performItemClick(null, 2, 2);
		waitFor(() -> tab.getRecordMode() == 1);
		assertEquals(AppPaths.videoDir + "chhwz.mp4", tab.getTemplateFilePath());
		assertEquals(5000, new File(tab.getTemplateFilePath()).length());
		assertEquals("", tab.getMusicPath());
	}

	@Test
	public void cameraControlsTellWhatTheDeviceLacks() throws Exception {
		RecordTestSupport.loginNewUser(server, "singer03");
		HostFragment tab = RecordTestSupport.openRecordTab(host);
		tab.getView().findViewById(R.id.switchCameraButton).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到您只有一个摄像头,无法完成切换...", shadowOf(alert).getMessage().toString());
		// With one camera registered, a switch leaves both the tab's camera id and the last opened
		// camera at 0.
		assertEquals(0, tab.cameraId);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		tab.getView().findViewById(R.id.flashButton).performClick();
		alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("闪光灯开启失败...", shadowOf(alert).getMessage().toString());
		assertFalse(tab.flashOn);
		assertFalse(tab.flashView.isSelected());
	}

	/**
	 * Returns the first fragment of the type; the AssertionError names the type so that a failed
	 * lookup says which fragment is missing.
	 */
	private static <T> T fragment(MainActivity main, Class<T> type) {
		for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** Waits until the screen is the one last started (the splash and guide started others before). */
	private static Intent started(Class<?> screen) {
		// peek leaves the intent queued, so the wait can retry; getNextStartedActivity takes it
		// off only after the named screen is at the head.
		waitFor(() -> {
			Intent next = shadowOf(app()).peekNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(screen.getName());
		});
		return shadowOf(app()).getNextStartedActivity();
	}

	/** From the launcher: the splash's seeds, a login, a song recorded, edited, uploaded and shown on the homepage. */
	@Test
	public void recordingFromTheAppStartIsUploadedAndShownOnTheHomepage() throws Exception {
		register("singer01", "小歌手", "secret1");
		MainActivity main = startApp();
		started = main;
		logIn(main, "singer01", "secret1");
		main.findViewById(R.id.recordTabView).performClick();
		HostFragment tab = fragment(main, HostFragment.class);
		File mp3 = RecordTestSupport.writeFile(new File(AppPaths.rootDir + "acc_music/xiaoxingxing.mp3"), 2000);
		// Registers 18000 ms of duration and no preparation delay for this path with Robolectric's
		// media player shadow; that duration is what the progress view must show.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(18000, 0));
		tab.getView().findViewById(R.id.lyricsButton).performClick();
		waitFor(() -> tab.lyricsItems.size() == 2);
		row(tab, 1).findViewById(R.id.singingBtn).performClick();
		waitFor(() -> tab.getMusicPath().equals(mp3.getPath()));

		// Held recording; the camera hands on three frames, the microphone silence in real time.
		View record = tab.getView().findViewById(R.id.recordButton);
		// ACTION_DOWN starts the held recording; the recording ends only with the ACTION_UP below.
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent play;
		// Robolectric only queues started services, so the loop discards each one until the play
		// request appears.
		do {
			play = shadowOf(main.getApplication()).getNextStartedService();
		} while (!MusicPlayerService.ACTION_PLAY.equals(play.getAction()));
		// Builds the player service with that very intent and delivers one start command (flags 0,
		// start id 1), as the system would.
		ServiceController<MusicPlayerService> music = Robolectric.buildService(MusicPlayerService.class, play);
		music.create().startCommand(0, 1);
		// Runs the work posted to the main thread, which passes the player's duration on to the
		// tab.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(18000, tab.progressView.getDuration());
		// The real sleep lets the microphone thread read about 1.5 s of paced silence.
		Thread.sleep(1500);
		// idleFor advances the main looper clock by 5200 ms, so timed work moves past 5000 ms;
		// that is why recordedTime is at least 5000 and the lyric line for that moment is shown.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
		assertEquals("满天都是小星星", tab.lyricsView.getText().toString());
		// A 640x480 preview frame at 1.5 bytes per pixel, which is 460800 bytes; the 7s make the
		// uploaded picture tell apart from the seed video.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 7);
		for (int i = 0; i < 3; i++) {
			// Frames go straight into the preview callback with no camera object, as the shadow
			// camera sends none.
			tab.cameraHelper.onPreviewFrame(frame, null);
		}
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(tab.recordedTime >= 5000);
		// Destroying the service stops its playback before the editor opens.
		music.destroy();

		tab.getView().findViewById(R.id.finishButton).performClick();
		// The screen is built from the intent captured by started(), since Robolectric records but
		// doesn't launch it.
		Intent editIntent = started(VideoEditActivity.class);
		Activity editor = Robolectric.buildActivity(VideoEditActivity.class, editIntent).setup().get();
		editor.findViewById(R.id.editExportButton).performClick();
		Intent submitIntent = started(VideoSubmitActivity.class);
		Activity submit = Robolectric.buildActivity(VideoSubmitActivity.class, submitIntent).setup().get();
		((EditText) submit.findViewById(R.id.descriptionEdit)).setText("第一次唱歌");
		submit.findViewById(R.id.submitButton).performClick();
		// The submit screen finishes once the upload completes, and that sets the result handed
		// back below.
		waitFor(() -> submit.isFinishing());

		// The screens hand the result back: the editor closes and the app shows the homepage.
		shadowOf(editor).receiveResult(submitIntent, shadowOf(submit).getResultCode(), shadowOf(submit).getResultIntent());
		assertTrue(editor.isFinishing());
		// The editor's result reaches the main screen, which is expected to switch to the homepage
		// and load the new video.
		shadowOf(main).receiveResult(editIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		MyHomepageFragment page = fragment(main, MyHomepageFragment.class);
		waitFor(() -> page.videoList.size() == 1);
		assertTrue(page.isVisible());
		assertEquals("第一次唱歌", ((VideoInfo) page.videoList.get(0)).getDescriptions());
		// The camera's frames, not the seed video, are the picture.
		try (InputStream in = new URL(((VideoInfo) page.videoList.get(0)).getVideoUrl()).openStream()) {
			// 480*480*3/2 = 345600 bytes: the upload's first bytes must equal that prefix of the
			// frame, which is all 7s.
			assertArrayEquals(Arrays.copyOf(frame, 480 * 480 * 3 / 2), in.readNBytes(480 * 480 * 3 / 2));
		}
	}
}

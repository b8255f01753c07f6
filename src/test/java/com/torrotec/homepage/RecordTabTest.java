package com.torrotec.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.torrotec.R;
import com.torrotec.ServerTestBase;
import com.torrotec.activity.VideoEditActivity;
import com.torrotec.model.FeedItem;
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
import java.nio.file.Files;
import java.time.Duration;

/** Jobs 1-3 of the record tab: song and template choice, camera controls, recording to the editor. */
public class RecordTabTest extends ServerTestBase {

	private File assets;
	private final ActivityController<?>[] host = new ActivityController<?>[1];

	@Before
	public void setUpDevices() throws Exception {
		assets = Files.createTempDirectory("assets").toFile();
		System.setProperty("torrotec.server.assets", assets.getPath());
		RecordTestSupport.oneCamera();
		RecordTestSupport.pacedMicrophone();
		RecordTestSupport.loginNewUser(server, "singer" + System.nanoTime() % 100000);
	}

	@After
	public void tearDownDevices() {
		// Closing the screen releases the recorder, whose microphone thread would go on reading.
		if (host[0] != null) {
			host[0].pause().stop().destroy();
		}
		System.clearProperty("torrotec.server.assets");
		ShadowAudioRecord.clearSource();
		ShadowCamera.clearCameraInfo();
		RecordTestSupport.clearAppFolders();
	}

	private View row(HostFragment tab, int position) {
		return tab.lyricsAdapter.getView(position, null, tab.lyricsListView);
	}

	@Test
	public void songAndTemplateAreLookedUpAndDownloaded() throws Exception {
		RecordTestSupport.writeFile(new File(assets, "shengrikuaile.mp3"), 3000);
		RecordTestSupport.writeFile(new File(assets, "chhwz.mp4"), 5000);
		HostFragment tab = RecordTestSupport.openRecordTab(host);

		tab.getView().findViewById(R.id.lyricsButton).performClick();
		waitFor(() -> tab.lyricsItems.size() == 2);
		FeedItem song = (FeedItem) tab.lyricsItems.get(0);
		assertEquals("生日快乐", song.getTitle());
		row(tab, 0).findViewById(R.id.singingBtn).performClick();
		waitFor(() -> tab.getMusicPath().endsWith("acc_music/shengrikuaile.mp3"));
		assertEquals(3000, new File(tab.getMusicPath()).length());
		assertTrue(song.isSelected());

		tab.getView().findViewById(R.id.templateButton).performClick();
		assertEquals(29, tab.templates.size());
		GridView grid = (GridView) tab.getView().findViewById(R.id.templateGrid);
		grid.performItemClick(null, 2, 2);
		waitFor(() -> tab.getRecordMode() == 1);
		assertEquals(AppPaths.videoDir + "chhwz.mp4", tab.getTemplateFilePath());
		assertEquals(5000, new File(tab.getTemplateFilePath()).length());
		assertEquals("", tab.getMusicPath());
	}

	@Test
	public void cameraControlsTellWhatTheDeviceLacks() {
		HostFragment tab = RecordTestSupport.openRecordTab(host);
		tab.getView().findViewById(R.id.switchCameraButton).performClick();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到您只有一个摄像头,无法完成切换...", shadowOf(alert).getMessage().toString());
		assertEquals(0, tab.cameraId);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());

		tab.getView().findViewById(R.id.flashButton).performClick();
		alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("闪光灯开启失败...", shadowOf(alert).getMessage().toString());
		assertFalse(tab.flashOn);
		assertFalse(tab.flashView.isSelected());
	}

	@Test
	public void recordingWithSongFollowsLyricsAndOpensEditor() throws Exception {
		HostFragment tab = RecordTestSupport.openRecordTab(host);
		File mp3 = RecordTestSupport.writeFile(new File(AppPaths.rootDir + "acc_music/xiaoxingxing.mp3"), 2000);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3.getPath()), new ShadowMediaPlayer.MediaInfo(18000, 0));
		tab.getView().findViewById(R.id.lyricsButton).performClick();
		waitFor(() -> tab.lyricsItems.size() == 2);
		row(tab, 1).findViewById(R.id.singingBtn).performClick();
		waitFor(() -> tab.getMusicPath().equals(mp3.getPath()));

		View record = tab.getView().findViewById(R.id.recordButton);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Intent play;
		do {
			play = shadowOf(host[0].get().getApplication()).getNextStartedService();
		} while (!MusicPlayerService.ACTION_PLAY.equals(play.getAction()));
		ServiceController<MusicPlayerService> music = Robolectric.buildService(MusicPlayerService.class, play);
		music.create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(18000, tab.progressView.getDuration());

		// The preview frames the camera hands on while the microphone records in real time.
		for (int i = 0; i < 20; i++) {
			tab.cameraHelper.onPreviewFrame(new byte[640 * 480 * 3 / 2], null);
		}
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5200));
		assertEquals("满天都是小星星", tab.lyricsView.getText().toString());
		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(tab.recordedTime >= 5000);

		tab.getView().findViewById(R.id.finishButton).performClick();
		waitFor(() -> shadowOf(host[0].get()).peekNextStartedActivityForResult() != null);
		Intent editor = shadowOf(host[0].get()).getNextStartedActivityForResult().intent;
		assertEquals(VideoEditActivity.class.getName(), editor.getComponent().getClassName());
		assertEquals(0, editor.getIntExtra("recordMode", -1));
		assertTrue(new File(editor.getStringExtra("audioFilePath")).length() > 100 * 1024);
		assertNotNull(editor.getIntegerArrayListExtra("videoFrameList"));
		assertTrue(editor.getIntegerArrayListExtra("videoFrameList").size() > 20);
		music.destroy();
	}
}

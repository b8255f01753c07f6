/*
 * Drives the video editor end to end against the test server. It writes a fake recording to disk
 * and opens the editor with the intent extras the test builds. It then taps the first entry of the
 * music strip so the server's music asset is downloaded, exports, and checks that the submit
 * screen is started with the result. The server reads its music assets from the folder named by a
 * system property, so that property and the app folders are reset after each test.
 */
package com.torrotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.torrotec.R;
import com.torrotec.ServerTestBase;
import com.torrotec.homepage.RecordTestSupport;
import com.torrotec.util.AppPaths;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** Job 4: music is chosen (downloaded) from the editor's strip, the export runs and submit opens. */
public class VideoEditActivityTest extends ServerTestBase {

	@After
	public void clearAssets() {
		// System properties live as long as the JVM, so the asset folder set in the test is
		// cleared here for the tests that follow.
		System.clearProperty("torrotec.server.assets");
		RecordTestSupport.clearAppFolders();
	}

	@Test
	public void downloadedMusicIsChosenAndExportOpensSubmit() throws Exception {
		File assets = Files.createTempDirectory("assets").toFile();
		RecordTestSupport.writeFile(new File(assets, "default_music.mp3"), 4000);
		System.setProperty("torrotec.server.assets", assets.getPath());
		// The voice file serves as both the audio and the audio seed extras, and the video file as
		// both the seed and the temporary output.
		File voice = RecordTestSupport.writeFile(new File(AppPaths.recordDir, "xiu_audio.mp4"), 150000);
		File video = RecordTestSupport.writeFile(new File(AppPaths.recordDir, "xiu_tmp_output.mp4"), 160000);
		ArrayList<Integer> frames = new ArrayList<Integer>();
		for (int i = 1; i <= 30; i++) {
			frames.add(i);
		}
		// The list holds frames 1 to 30 followed by a trailing 0, and the frame rate is 15; with
		// these inputs the editor is expected to report 2000 ms.
		frames.add(0);
		Intent intent = new Intent().putExtra("recordMode", 0).putExtra("videoFrameRate", 15)
				.putExtra("audioFilePath", voice.getPath()).putExtra("audioSeedFilePath", voice.getPath())
				.putExtra("videoSeedFilePath", video.getPath()).putExtra("tmpOutputFilePath", video.getPath())
				.putIntegerArrayListExtra("videoFrameList", frames);
		VideoEditActivity editor = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
		assertEquals(2000, editor.durationMs);

		GridView strip = (GridView) editor.findViewById(R.id.editStripGrid);
		// A null view with position 0 and id 0 is enough to fire the strip's item listener. The
		// music download runs asynchronously, hence the wait on selectedMusic.
		strip.performItemClick(null, 0, 0);
		waitFor(() -> editor.selectedMusic == 0);
		// The downloaded copy must have all 4000 bytes of the asset written above.
		assertEquals(4000, new File(AppPaths.rootDir + "inc_music/default_music.mp3").length());

		editor.findViewById(R.id.editExportButton).performClick();
		waitFor(() -> shadowOf(editor).peekNextStartedActivityForResult() != null);
		Intent submit = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(VideoSubmitActivity.class.getName(), submit.getComponent().getClassName());
		assertEquals("更多音乐", submit.getStringExtra("videoTitle"));
		// The exported file must exceed 100 * 1024 = 102400 bytes.
		assertTrue(new File(submit.getStringExtra("videoPath")).length() > 100 * 1024);
	}
}

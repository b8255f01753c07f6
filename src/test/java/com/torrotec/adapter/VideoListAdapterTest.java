/*
 * Checks one row of the home feed after a real app start. Setup registers an author with one
 * uploaded video and a viewer, then waits until the list holds that video and has laid out a row.
 * Each test acts on the row's view holder and confirms the change on screen and, where the action
 * reaches the server, in the video's JSON. The row is looked up afresh on each use because the
 * list can rebind or replace its child views.
 */
package com.torrotec.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.torrotec.AppStartTestBase;
import com.torrotec.R;
import com.torrotec.activity.MainActivity;
import com.torrotec.activity.VideoDetailsActivity;
import com.torrotec.dialog.ShareDialog;
import com.torrotec.dialog.VideoRewardDialog;
import com.torrotec.model.VideoInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A row of the home feed: play, praise, follow, comments, share and sponsor. */
public class VideoListAdapterTest extends AppStartTestBase {

	private MainActivity main;
	private int authorUid;
	private int viewerUid;

	@Before
	public void feedWithOneVideo() {
		// Every media source reports a 1000 ms duration, so the shadow player can play whatever
		// file was downloaded.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		authorUid = register("author", "作者", "secret1");
		uploadVideo(authorUid, "my song", "pop");
		viewerUid = register("viewer", "观众", "secret2");
		markVersionSeen();
		main = startApp();
		// Both conditions are needed: the adapter must hold the video, and a child view must exist
		// to read the holder from.
		waitFor(() -> list().getAdapter().getCount() == 1 && list().getChildCount() > 0);
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.homeVideoListView);
	}

	private MessageViewHolder row() {
		return (MessageViewHolder) list().getChildAt(0).getTag();
	}

	private int serverVideo(String key) {
		try {
			// The vid comes from the VideoInfo that the row keeps as its play window's tag.
			JSONObject json = new JSONObject(get("/works/getVideoInfoByVid?vid=" + ((VideoInfo) row().playWindow.getTag()).getVid()));
			return json.getJSONObject("result").getInt(key);
		} catch (org.json.JSONException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void playDownloadsThenPlaysAndCountsTheWatchAfterAFailedTry() {
		// Robolectric creates no surface, so the texture callback is invoked by hand before play.
		row().playWindow.onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 320);
		VideoInfo video = (VideoInfo) row().playWindow.getTag();
		// With storage reported as removed, the first tap's download fails and the row must return
		// to its idle state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		row().playImage.performClick(); // fails: the ring goes, the play icon comes back
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !video.isDownloading());
		assertEquals(View.VISIBLE, row().playImage.getVisibility());
		assertEquals(View.INVISIBLE, row().loadProgressBar.getVisibility());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		row().playImage.performClick();
		waitFor(() -> "1次播放".equals(row().playCounts.getText().toString()));
		assertTrue(com.torrotec.util.CommonUtil.isVideoCached((VideoInfo) row().playWindow.getTag()));
		waitFor(() -> serverVideo("playNum") == 1);
	}

	@Test
	public void praiseAndFollowReachTheServer() throws Exception {
		logIn(main, "viewer", "secret2");
		main.findViewById(R.id.homeTabView).performClick();

		// The viewer is the first to praise this video, so its count goes from 0 to 1.
		row().heartFrame.performClick();
		waitFor(() -> "1".equals(row().heartCounts.getText().toString()));
		waitFor(() -> serverVideo("goodNum") == 1);

		row().focusButton.performClick();
		waitFor(() -> ((VideoInfo) row().playWindow.getTag()).isFollow());
		JSONObject author = new JSONObject(get("/user/getUserByTa?uidx=" + viewerUid + "&buidx=" + authorUid));
		// The flag is read as text so that either 1 or true is accepted.
		String followed = author.getJSONObject("result").get("isFollow").toString();
		assertTrue(followed.equals("1") || followed.equals("true"));
	}

	@Test
	public void commentsShareAndSponsorOpenTheirScreens() {
		row().commentFrame.performClick();
		// The screen was started without a result request, so getNextStartedActivity holds it; the
		// video travels inside it as a serialized VideoInfo.
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("my song", ((VideoInfo) details.getSerializableExtra("videoInfoObject")).getDescriptions());

		row().shareFrame.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

		row().sponsorImage.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof VideoRewardDialog);
	}
}

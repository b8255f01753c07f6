package com.torrotec.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A row of the home feed: play, praise, follow, comments, share and sponsor. */
public class VideoListAdapterTest extends AppStartTestBase {

	private MainActivity main;
	private int authorUid;
	private int viewerUid;

	@Before
	public void feedWithOneVideo() {
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		authorUid = register("author", "作者", "secret1");
		uploadVideo(authorUid, "my song", "pop");
		viewerUid = register("viewer", "观众", "secret2");
		markVersionSeen();
		main = startApp();
		waitFor(() -> list().getAdapter().getCount() == 1 && list().getChildCount() > 0);
	}

	private ListView list() {
		return (ListView) main.findViewById(R.id.homeVideoListView);
	}

	private MessageViewHolder row() {
		return (MessageViewHolder) list().getChildAt(0).getTag();
	}

	private int serverVideo(String key) throws Exception {
		JSONObject json = new JSONObject(get("/works/getVideoInfoByVid?vid=" + ((VideoInfo) row().playWindow.getTag()).getVid()));
		return json.getJSONObject("result").getInt(key);
	}

	@Test
	public void playDownloadsThenPlaysAndCountsTheWatch() throws Exception {
		row().playWindow.onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 320);
		row().playImage.performClick();
		waitFor(() -> "1次播放".equals(row().playCounts.getText().toString()));
		assertTrue(com.torrotec.util.CommonUtil.isVideoCached((VideoInfo) row().playWindow.getTag()));
		assertEquals(1, serverVideo("playNum"));
	}

	@Test
	public void praiseAndFollowReachTheServer() throws Exception {
		logIn(main, "viewer", "secret2");
		main.findViewById(R.id.homeTabView).performClick();

		row().heartFrame.performClick();
		waitFor(() -> "1".equals(row().heartCounts.getText().toString()));
		assertEquals(1, serverVideo("goodNum"));

		row().focusButton.performClick();
		waitFor(() -> ((VideoInfo) row().playWindow.getTag()).isFollow());
		JSONObject author = new JSONObject(get("/user/getUserByTa?uidx=" + viewerUid + "&buidx=" + authorUid));
		String followed = author.getJSONObject("result").get("isFollow").toString();
		assertTrue(followed.equals("1") || followed.equals("true"));
	}

	@Test
	public void commentsShareAndSponsorOpenTheirScreens() {
		row().commentFrame.performClick();
		Intent details = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("my song", ((VideoInfo) details.getSerializableExtra("videoInfoObject")).getDescriptions());

		row().shareFrame.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);

		row().sponsorImage.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof VideoRewardDialog);
	}
}

/*
 * Exercises the watching side of the app through its real activities and tasks while talking to
 * the test server over HTTP. Each test registers users and uploads videos with the helpers at the
 * bottom, then opens screens with the same extras the app's rows use. It acts on their views and
 * checks both the screen and the server's own JSON. Asynchronous work is awaited with waitFor
 * rather than fixed sleeps. The video cache folders and the user session outlive a test, so they
 * are emptied around each one.
 */
package com.torrotec.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sun.net.httpserver.HttpServer;
import com.torrotec.R;
import com.torrotec.ServerTestBase;
import com.torrotec.dialog.ShareDialog;
import com.torrotec.dialog.VideoRewardDialog;
import com.torrotec.model.AdvertisementCache;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoInfo;
import com.torrotec.task.AddPraiseTask;
import com.torrotec.task.LoginTask;
import com.torrotec.task.VideoDownloadTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.NetUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The jobs of watching a video, each opened the way the app's own rows open them, against the
 * stand-in server: play, details, comments, praise, follow, share, sponsor, search, topics, tags.
 */
public class VideoJobsTest extends ServerTestBase {

	/**
	 * Every user registered here shares this password; the server only ever receives its encoded
	 * form, from register and token.
	 */
	private static final String PASSWORD = "secret1";

	/** The app's start: the main screen sets up the player and loads the advertisements. */
	@Before
	public void startApp() {
		clearVideoCache();
		// The main screen is built only for its start-up work; the activity itself is not kept.
		Robolectric.buildActivity(MainActivity.class).setup();
		// Every media source reports a 1000 ms duration, so the shadow player can prepare and play
		// whatever file was downloaded.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void logout() {
		// UserSession is a singleton, so without this a login would carry into the next test.
		UserSession.getInstance().logout();
		clearVideoCache();
	}

	/** The app's folders outlive a test, and every fresh server names its first file alike. */
	private static void clearVideoCache() {
		for (String dir : new String[] { "cache/videos_cache", "cache/videotemp_cache" }) {
			// listFiles returns null when the folder does not exist, and the loop guard treats
			// that as an empty folder.
			File[] files = new File(CommonUtil.getFolderPath(dir)).listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				files[i].delete();
			}
		}
	}

	@Test
	public void openingAVideoDownloadsItThenPlaysItCountingOnePlayAfterAFailedTry() {
		int vid = upload(register("13900000001", "作者甲"), "海边", "唱歌");
		SingleVideoPlayActivity play = openVideo(vid);
		assertEquals("作者甲", play.detailViews.nickname.getText().toString());
		// Playing needs a surface, and Robolectric never creates one, so the texture callback is
		// invoked by hand.
		play.detailViews.playWindow.onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 320);

		assertFalse(CommonUtil.isVideoCached(play.video));
		// With external storage reported as removed, the first tap's download cannot succeed, so
		// the screen must fall back to its idle state.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		play.detailViews.playImage.performClick(); // fails: the ring goes, the play icon comes back
		// Runs the main-thread messages the failed download posted before the views are checked.
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(() -> !play.video.isDownloading());
		assertEquals(View.VISIBLE, play.detailViews.playImage.getVisibility());
		assertEquals(View.INVISIBLE, play.detailViews.loadProgressBar.getVisibility());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		play.detailViews.playImage.performClick();
		// The server's playNum reaches 1 only after the second tap has downloaded the file and
		// played it.
		waitFor(() -> playsOf(vid) == 1);
		assertTrue(CommonUtil.isVideoCached(play.video));
		assertEquals("1次播放", play.detailViews.playCounts.getText().toString());

		play.detailViews.playImage.performClick(); // the same video again: no second count
		// Another tap on the cached video must leave the count at 1.
		assertEquals(1, play.video.getPlayNum());
	}

	@Test
	public void detailsListCommentsAndHeartsAndHandTheNewCountsBack() throws Exception {
		int author = register("13900000002", "作者乙");
		int vid = upload(author, "山顶", "风景");
		SingleVideoPlayActivity play = openVideo(vid);
		get("/works/addComment?vid=" + vid + "&uidx=" + author + "&comment=" + enc("好听") + "&password=" + token());
		get("/works/addPraise?uidx=" + author + "&vid=" + vid + "&unique=t&password=" + token());

		// The comment and heart were posted directly to the server after the play screen loaded,
		// so the details screen has to fetch them itself.
		VideoDetailsActivity details = openDetails(play);
		waitFor(() -> details.comments.size() == 1);
		assertEquals("1评论", details.commentRadio.getText().toString());
		assertEquals("好听", details.comments.get(0).getComment());
		// Switching to the hearts tab fills the hearts list asynchronously, hence the second wait.
		details.heartRadio.performClick();
		waitFor(() -> details.hearts.size() == 1);
		assertEquals("1赞", details.heartRadio.getText().toString());

		// Pressing back builds the result intent with the new counts. Robolectric does not pass
		// results between separately built activities, so the play screen is handed that intent
		// directly.
		details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent result = shadowOf(details).getResultIntent();
		assertEquals(1, result.getIntExtra("comNum", 0));
		play.onActivityResult(1099, Activity.RESULT_OK, result);
		assertEquals("1", play.detailViews.commentCounts.getText().toString());
		assertEquals("1", play.detailViews.heartCounts.getText().toString());
	}

	@Test
	public void aCommentWithAnExpressionIsCheckedThenPostedOnTop() throws Exception {
		int vid = upload(register("13900000003", "作者丙"), "河边", "唱歌");
		VideoDetailsActivity details = openDetails(openVideo(vid));
		details.onFooterRefresh(); // a pull-up with no comment listed loads from the newest
		details.findViewById(R.id.detailCommentText).performClick();
		assertEquals("您还没有登录，不能发表评论！", ShadowToast.getTextOfLatestToast());

		login(register("13900000004", "听众丁"), "13900000004");
		details.findViewById(R.id.detailCommentText).performClick();
		// At 281 characters the comment must be refused with the error text, and nothing is
		// posted.
		char[] tooLong = new char[281];
		Arrays.fill(tooLong, 'a');
		details.commentInput.setText(new String(tooLong));
		details.findViewById(R.id.submitCommentBtn).performClick();
		assertEquals(details.getString(R.string.commentErrorText), details.errorText.getText().toString());

		details.commentInput.setText("真好");
		// The cursor sits after the two typed characters, so the expression tapped next is
		// inserted at the end. The server then stores the text followed by the expression's code.
		details.commentInput.setSelection(2);
		details.expressionGrid.performItemClick(null, 0, 0);
		details.findViewById(R.id.submitCommentBtn).performClick();
		waitFor(() -> details.comments.size() == 1);
		assertEquals("刚刚", details.comments.get(0).getDate());
		assertEquals("1评论", details.commentRadio.getText().toString());
		// Reads the list straight from the server to confirm that exactly one comment was stored,
		// with the expression code included.
		JSONObject listed = new JSONObject(get("/works/getCommentInfoByVid?vid=" + vid + "&cid=0&num=20"));
		assertEquals(1, listed.getInt("total"));
		assertEquals("真好[face:emoji_000]", listed.getJSONArray("result").getJSONObject(0).getString("comment"));
	}

	@Test
	public void praiseFromPlayAndDetailsCountsOnceAndRefusesAQuickSecondTap() throws Exception {
		int author = register("13900000005", "作者戊");
		int vid = upload(author, "林间", "唱歌");
		int second = upload(author, "林间二", "唱歌");
		get("/works/addPraise?uidx=" + author + "&vid=" + vid + "&unique=t&password=" + token()); // the author's hearts
		get("/works/addPraise?uidx=" + author + "&vid=" + second + "&unique=t&password=" + token());
		// Each video already carries the author's heart, so the viewer's heart should move each
		// count from 1 to 2.
		login(register("13900000006", "听众己"), "13900000006");
		SingleVideoPlayActivity play = openVideo(vid);

		play.detailViews.heartFrame.performClick();
		waitFor(() -> "2".equals(play.detailViews.heartCounts.getText().toString()));
		assertEquals(0, play.video.getCommentNum());
		// An immediate second tap is throttled: the toast appears and the server's count stays at
		// 2.
		play.detailViews.heartFrame.performClick();
		assertEquals("啊哦! 您点的太快了哦!!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, videoJson(vid).getInt("goodNum"));

		// The second video is praised through the details screen's own heart button and must also
		// go from 1 to 2.
		VideoDetailsActivity details = openDetails(openVideo(second));
		details.heartButton.performClick();
		waitFor(() -> "2赞".equals(details.heartRadio.getText().toString()));

		// a session token with reserved characters reaches the server whole
		int fan = new JSONObject(get("/user/registe?userName=13900000017&nickName=" + enc("听众午")
				+ "&password=" + enc("a&b=c+d%") + "&gender=0")).getJSONObject("result").getInt("uidx");
		// The server holds the decoded password with its reserved characters as this user's token,
		// so the task must send it encoded for the server to match it.
		int[] what = new int[1];
		// The callback stores the message's what and reports the message handled only when it is
		// positive. The test waits for any nonzero value and expects 63.
		new AddPraiseTask(new Handler(Looper.getMainLooper(), m -> (what[0] = m.what) > 0), fan, vid, "t", "a&b=c+d%").execute();
		waitFor(() -> what[0] != 0);
		assertEquals(63, what[0]);
	}

	@Test
	public void followingTheAuthorHidesTheButtonAndCountsTheFollow() {
		int vid = upload(register("13900000007", "作者庚"), "湖边", "唱歌");
		login(register("13900000008", "听众辛"), "13900000008");
		SingleVideoPlayActivity play = openVideo(vid);
		assertEquals(View.VISIBLE, play.detailViews.focusButton.getVisibility());

		play.detailViews.focusButton.performClick();
		// The button hides at once, before the server answers; the session's follow count only
		// updates once the request completes.
		assertEquals(View.INVISIBLE, play.detailViews.focusButton.getVisibility());
		waitFor(() -> UserSession.getInstance().getFollowNum() == 1);
	}

	@Test
	public void sharingFromThePlayAndDetailsScreensRecordsEachShare() throws Exception {
		int vid = upload(register("13900000009", "作者壬"), "桥上", "唱歌");
		SingleVideoPlayActivity play = openVideo(vid);
		play.detailViews.shareFrame.performClick();
		// The latest dialog is the one the share frame just opened.
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof ShareDialog);
		shown.findViewById(R.id.qqIcon).performClick();
		waitFor(() -> sharesOf(vid) == 1);

		VideoDetailsActivity details = openDetails(play);
		details.findViewById(R.id.detailShareText).performClick();
		ShareDialog fromDetails = (ShareDialog) ShadowDialog.getLatestDialog();
		// The details screen must create its own dialog instead of reusing the play screen's.
		assertTrue(fromDetails != shown);
		ImageLoader.getInstance().clearDiskCache(); // the cover is not cached: the bundled thumbnail stands in
		fromDetails.findViewById(R.id.weixinIcon).performClick();
		waitFor(() -> sharesOf(vid) == 2);
		// This share writes its text under last_share in this preference file, and the author's
		// nickname must appear in it.
		String shared = RuntimeEnvironment.getApplication().getSharedPreferences("com_torrotec_weixin_share", 0)
				.getString("last_share", "");
		assertTrue(shared, shared.contains("作者壬"));

		details.findViewById(R.id.detailShareText).performClick();
		// The third icon also counts as one share, and its stored text starts with moments.
		ShadowDialog.getLatestDialog().findViewById(R.id.quanIcon).performClick();
		waitFor(() -> sharesOf(vid) == 3);
		assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("com_torrotec_weixin_share", 0)
				.getString("last_share", "").startsWith("moments"));
	}

	@Test
	public void theSponsorDialogShowsAnAdvertisementAndRecordsTheReward() throws Exception {
		int vid = upload(register("13900000010", "作者癸"), "街角", "唱歌");
		int viewer = register("13900000011", "听众子");
		login(viewer, "13900000011");
		// The sponsor image is checked only after the advertisement cache has been filled.
		waitFor(() -> AdvertisementCache.getInstance().hasAdvertisements());
		SingleVideoPlayActivity play = openVideo(vid);
		assertEquals(View.VISIBLE, play.detailViews.sponsorImage.getVisibility());

		play.detailViews.sponsorImage.performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof VideoRewardDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The reward is recorded on the server for the viewer and appears in the viewer's profit
		// detail list.
		waitFor(() -> get("/profit/getDetailed?uidx=" + viewer + "&begin=1&num=10").contains("观看奖励"));
	}

	@Test
	public void searchListsTheMatchingVideosWithTheirPhoneAndClearingTheKeywordOffersCancel() {
		int author = register("13900000012", "作者丑");
		// Only this description contains the keyword searched below, and neither tag does, so
		// exactly one result is expected.
		upload(author, "海边唱歌", "夏天");
		upload(author, "山顶日出", "夏天");
		get("/user/setLoginInfo?uidx=" + author + "&locationCity=" + enc("西安市") + "&client=MI6"); // the author's phone
		login(register("13900000013", "听众寅"), "13900000013");
		VideoSearchActivity search = Robolectric.buildActivity(VideoSearchActivity.class).setup().get();

		search.searchInput.setText("唱歌");
		// With text entered the button reads as search; clearing the text turns it into cancel.
		assertEquals("搜索", search.searchButton.getText().toString());
		search.searchButton.performClick();
		waitFor(() -> search.results.size() == 1);
		assertEquals(1, search.resultAdapter.getCount());
		// The row is built straight from the adapter, so the check does not depend on the list
		// having laid out its children.
		View row = search.resultAdapter.getView(0, null, (ViewGroup) search.findViewById(R.id.searchResultListView));
		// The row shows the client name that the author's login info set on the server.
		assertEquals("来自 MI6", ((TextView) row.findViewById(R.id.userPhoneModel)).getText().toString());

		search.findViewById(R.id.clearTextView).performClick();
		assertEquals("", search.searchInput.getText().toString());
		assertEquals("取消", search.searchButton.getText().toString());
	}

	@Test
	public void topicAndLabelScreensListTheirVideos() {
		int author = register("13900000014", "作者卯");
		upload(author, "一次旅行", "古城");
		upload(author, "在家", "厨房");
		// Of the two uploads, the topic word appears only in the first description and the label
		// word only in the second tag, so each screen should list one video.
		TopicActivity topic = openTopic("旅行", "topic");
		waitFor(() -> topic.videos.size() == 1);
		TopicActivity label = openTopic("厨房", "lable");
		waitFor(() -> label.videos.size() == 1);
	}

	@Test
	public void pickedAndTypedTagsGoBackToTheCallerWithinTwentyCharacters() {
		upload(register("13900000015", "作者辰"), "唱", "民谣");
		AddTagsActivity tags = Robolectric.buildActivity(AddTagsActivity.class,
				new Intent().putExtra("sTags", "")).setup().get();
		// Tags from existing videos load asynchronously into the container.
		waitFor(() -> tags.tagsContainer.getChildCount() > 0);
		TextView first = (TextView) tags.tagsContainer.getChildAt(0);
		assertEquals("民谣", first.getText().toString());

		// This input is 21 characters, one more than twenty, so finishing shows the error and
		// returns nothing.
		tags.tagInput.setText("一二三四五六七八九十一二三四五六七八九十一");
		tags.finishButton.performClick();
		assertEquals(tags.getString(R.string.addTagsError), tags.promptText.getText().toString());
		// Tapping a suggested tag returns it to the caller at once as the result.
		first.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(tags).getResultCode());
		assertEquals("民谣", shadowOf(tags).getResultIntent().getStringExtra("LabelMsg"));
	}

	@Test
	public void aDownloadResumesItsPartialFileIntoTheCache() throws Exception {
		int vid = upload(register("13900000016", "作者巳"), "雨中", "唱歌");
		// Builds the model from the server's JSON, as the app does, to obtain its video URL.
		VideoInfo video = new VideoInfo(videoJson(vid));
		// Bytes survive the round trip through a String only when request has decoded them as
		// ISO-8859-1, which maps each byte to one char and back.
		byte[] whole = request("GET", video.getVideoUrl().substring(server.getBaseUrl().length()), null)
				.getBytes("ISO-8859-1");
		String temp = CommonUtil.getFolderPath("cache/videotemp_cache") + CommonUtil.getFileBaseName(video.getVideoUrl());
		// Leaves a 1000-byte head in the temp folder, as an interrupted download would.
		Files.write(new File(temp).toPath(), Arrays.copyOf(whole, 1000));

		// Calling run executes the download on the test thread, so the asserts can follow without
		// a wait.
		new VideoDownloadTask(new Handler(Looper.getMainLooper()), video).run();
		assertEquals(2, video.getDownloadState());
		// The cache must match the whole file byte for byte: no part of the 1000-byte head may be
		// lost or repeated.
		assertArrayEquals(whole, Files.readAllBytes(new File(video.getCachePath()).toPath()));
		assertTrue(CommonUtil.isVideoCached(video));

		// a server that ignores Range answers 200 with the whole file: it is written from the start
		HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		plain.createContext("/", ex -> {
			// This server ignores any Range header and always sends every byte with status 200.
			ex.sendResponseHeaders(200, whole.length);
			ex.getResponseBody().write(whole);
			ex.close();
		});
		plain.start();
		// Only the host and port change; the path the temp name was taken from stays the same.
		video.setVideoUrl("http://127.0.0.1:" + plain.getAddress().getPort() + new URL(video.getVideoUrl()).getPath());
		// Deleting the cached copy and restoring the 1000-byte head recreates the partial state
		// for the second run.
		new File(video.getCachePath()).delete();
		Files.write(new File(temp).toPath(), Arrays.copyOf(whole, 1000));
		new VideoDownloadTask(new Handler(Looper.getMainLooper()), video).run();
		plain.stop(0);
		// Appending the 200 body to the head would leave 1000 extra bytes; equality shows the file
		// was rewritten from the start.
		assertArrayEquals(whole, Files.readAllBytes(new File(video.getCachePath()).toPath()));
	}

	// ---- opening screens as the app's rows and buttons do

	/** As a row's video tap does (adapter/VideoClickListener): extra "vid". */
	private SingleVideoPlayActivity openVideo(int vid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleVideoPlayActivity.class).putExtra("vid", vid);
		SingleVideoPlayActivity play = Robolectric.buildActivity(SingleVideoPlayActivity.class, intent).setup().get();
		// The play screen loads the video asynchronously from the vid, and callers read play.video
		// right away.
		waitFor(() -> play.video != null);
		return play;
	}

	/** Through the play screen's comment frame, which hands the loaded video on. */
	private VideoDetailsActivity openDetails(SingleVideoPlayActivity play) {
		play.detailViews.commentFrame.performClick();
		// The comment frame starts the details screen for a result, and that intent is reused to
		// build the screen.
		Intent intent = shadowOf(play).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(VideoDetailsActivity.class, intent).setup().get();
	}

	/** As the topic screen's topic and label taps do: extras "title" and "type". */
	private TopicActivity openTopic(String title, String type) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class)
				.putExtra("title", title).putExtra("type", type);
		return Robolectric.buildActivity(TopicActivity.class, intent).setup().get();
	}

	/** Signs in through the app's own LoginTask. */
	private void login(int uid, String name) {
		new LoginTask(new Handler(Looper.getMainLooper()), name, PASSWORD).execute();
		// Sign-in counts as done once the session holds the registered uid.
		waitFor(() -> UserSession.getInstance().getUid() == uid);
	}

	// ---- the stand-in server's HTTP API

	private int register(String name, String nick) {
		try {
			return new JSONObject(get("/user/registe?userName=" + name + "&nickName=" + enc(nick)
					+ "&password=" + NetUtils.encodePassword(PASSWORD) + "&gender=0"))
					.getJSONObject("result").getInt("uidx");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The server keeps the encoded password as the user's token. */
	private static String token() {
		return NetUtils.encodePassword(PASSWORD);
	}

	/** Uploads a small video file; returns its vid. */
	private int upload(int uid, String description, String tags) {
		// The upload is 5000 bytes cycling through the values 0 to 250.
		byte[] file = new byte[5000];
		for (int i = 0; i < file.length; i++) {
			file[i] = (byte) (i % 251);
		}
		try {
			return new JSONObject(request("POST", "/upload/video?uidx=" + uid + "&descriptions=" + enc(description)
					+ "&tags=" + enc(tags), file)).getInt("vid");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private JSONObject videoJson(int vid) throws Exception {
		return new JSONObject(get("/works/getVideoInfoByVid?vid=" + vid + "&uidx=0")).getJSONObject("result");
	}

	private int playsOf(int vid) {
		try {
			return videoJson(vid).getInt("playNum");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private int sharesOf(int vid) {
		try {
			return videoJson(vid).getInt("sNum");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private String get(String pathAndQuery) {
		return request("GET", pathAndQuery, null);
	}

	private String request(String method, String pathAndQuery, byte[] body) {
		try {
			// Each call opens a fresh connection. An error status makes getInputStream throw,
			// which fails the test as an AssertionError.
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
				in.transferTo(buf);
				// GET responses under /files/ are decoded as ISO-8859-1 so their raw bytes can be
				// recovered; all other responses are read as UTF-8 text.
				return buf.toString(body == null && pathAndQuery.startsWith("/files/") ? "ISO-8859-1" : "UTF-8");
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String enc(String s) {
		try {
			// Percent-encodes Chinese text and reserved characters for use as query parameter
			// values.
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}

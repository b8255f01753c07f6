/*
 * Exercises the logged-in user's own homepage on tab 4. Its four tabs list videos, received
 * comments, praises and news, each with its own list, adapter and refresh view in
 * MyHomepageFragment. Server data is made first: two videos by the owner, one by a fan, a comment
 * on video 1, a praise on video 2 and a follow. Deleting a row goes through the row's delete
 * control and a confirm dialog, and must shrink both the list and the tab's count text, which
 * reads as the number, a line break and a label. A stale session password on refresh must open the
 * password error dialog, and confirming that dialog logs out.
 */
package com.torrotec.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torrotec.AppStartTestBase;
import com.torrotec.R;
import com.torrotec.activity.MainActivity;
import com.torrotec.model.KtvUser;
import com.torrotec.model.UserSession;
import com.torrotec.util.DownloadDao;
import com.torrotec.util.NetUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: the own homepage with its four tabs, deleting a video and a received comment. */
public class MyHomepageFragmentTest extends AppStartTestBase {

	/**
	 * Registers with password secret1, sent encoded; the result gives the uid and the stored
	 * password that later server calls send.
	 */
	private KtvUser newUser(String name, String nick) throws Exception {
		return new KtvUser(new JSONObject(get("/user/registe?userName=" + name + "&nickName=" + enc(nick)
				+ "&password=" + NetUtils.encodePassword("secret1") + "&gender=0")).optJSONObject("result"));
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * The homepage fragment must already be added once tab 4 is selected; otherwise the test
	 * fails.
	 */
	private static MyHomepageFragment homepage(MainActivity main) {
		for (Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof MyHomepageFragment) {
				return (MyHomepageFragment) f;
			}
		}
		throw new AssertionError("no homepage");
	}

	/** Confirms the delete dialog that the row's delete control opens. */
	private static void confirmDelete() {
		// Takes the latest dialog, so it must be called right after the delete control opens its
		// confirm dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.delete_confirm_yes).performClick();
	}

	@Test
	public void tabsListTheirItemsAndDeletesLowerTheCounts() throws Exception {
		KtvUser me = newUser("owner01", "主页主人");
		KtvUser fan = newUser("fan0001", "热心观众");
		uploadVideo(me.uid, "第一首", "流行");
		uploadVideo(me.uid, "第二首", "流行");
		uploadVideo(fan.uid, "观众的歌", "民谣");
		get("/works/addComment?vid=1&uidx=" + fan.uid + "&comment=" + enc("好听") + "&password=" + fan.password);
		get("/works/addPraise?vid=2&uidx=" + fan.uid + "&password=" + fan.password);
		get("/user/addFollow?uidx=" + me.uid + "&fuidx=" + fan.uid);

		// Clears any stored login so the session holds only the login below.
		DownloadDao.getInstance(app()).clearUserInfo();
		UserSession.getInstance().login(me);
		markVersionSeen();
		MainActivity main = startApp();
		main.selectTab(4);
		MyHomepageFragment page = homepage(main);
		// Waits on both the list and the tab's count text, which must read 2 over the label.
		waitFor(() -> page.videoList.size() == 2 && text(main, R.id.myVideosTextView).equals("2\n视频"));
		assertEquals("主页主人", text(main, R.id.homepageUserNickname));

		// the received comment, deleted
		main.findViewById(R.id.myCommentsTextView).performClick();
		waitFor(() -> page.commentList.size() == 1);
		ListView comments = (ListView) page.commentRefreshView.findViewById(R.id.homepageListView);
		// Builds the first row through the adapter and clicks its delete control, so the row need
		// not be laid out on screen.
		page.commentAdapter.getView(0, null, comments).findViewById(R.id.deleteCommentLayout).performClick();
		confirmDelete();
		// After the delete both the list and the comment count must read zero.
		waitFor(() -> page.commentList.isEmpty() && text(main, R.id.myCommentsTextView).equals("0\n评论"));

		main.findViewById(R.id.myHeartsTextView).performClick();
		waitFor(() -> page.praiseList.size() == 1);
		main.findViewById(R.id.myNewsTextView).performClick();
		waitFor(() -> page.newsList.size() == 1);

		// an own video, deleted
		main.findViewById(R.id.myVideosTextView).performClick();
		ListView videos = (ListView) page.videoRefreshView.findViewById(R.id.homepageListView);
		page.videoAdapter.getView(0, null, videos).findViewById(R.id.deleteVideoLayout).performClick();
		confirmDelete();
		// Deleting one of two videos must leave one and set the count to 1.
		waitFor(() -> page.videoList.size() == 1 && text(main, R.id.myVideosTextView).equals("1\n视频"));

		// pull to refresh with a password changed elsewhere: the password dialog
		UserSession.getInstance().setPassword("stale");
		// With a session password the server does not hold, a forced header refresh must be
		// refused and open the password error dialog.
		page.onHeaderRefresh(true);
		waitFor(() -> page.passwordErrorDialog != null && page.passwordErrorDialog.isShowing());
		assertEquals(main.getString(R.string.personPasswordErrorText),
				((TextView) page.passwordErrorDialog.findViewById(R.id.delete_confirm_title)).getText().toString());
		page.passwordErrorDialog.findViewById(R.id.delete_confirm_yes).performClick();
		assertFalse(UserSession.getInstance().isLoggedIn());
	}

	@Test
	public void theHeaderFollowsTheTabAndAReloadKeepsTheListsInStep() throws Exception {
		KtvUser me = newUser("owner01", "主页主人");
		KtvUser fan = newUser("fan0001", "热心观众");
		uploadVideo(me.uid, "第一首", "流行");
		get("/works/addComment?vid=1&uidx=" + fan.uid + "&comment=" + enc("好听") + "&password=" + fan.password);
		UserSession.getInstance().login(me);
		markVersionSeen();
		MainActivity main = startApp();
		main.selectTab(4);
		MyHomepageFragment page = homepage(main);
		waitFor(() -> page.videoList.size() == 1);
		ListView videos = (ListView) page.videoRefreshView.findViewById(R.id.homepageListView);
		ListView comments = (ListView) page.commentRefreshView.findViewById(R.id.homepageListView);
		// Keeps the video list's first child, its header, to check that the header is back in the
		// video list after the comments tab was shown.
		View header = videos.getChildAt(0);
		main.findViewById(R.id.myCommentsTextView).performClick();
		waitFor(() -> page.commentList.size() == 1);
		main.findViewById(R.id.myVideosTextView).performClick();
		waitFor(() -> true);
		assertSame(videos, header.getParent());

		// A null page must not change the video list.
		page.appendVideos(null);
		assertEquals(1, page.videoList.size());

		page.reload();
		// After reload the comment list's count must match its adapter's, so the view and its data
		// stay in step.
		assertEquals(comments.getAdapter().getCount(), comments.getCount());
	}
}

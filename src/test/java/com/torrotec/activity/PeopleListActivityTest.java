/*
 * Opens the people list in three modes set through the intent's type extra: 0 shows fans, 1 the
 * users followed and 2 recommended users. Users and follows are set up on the test server first.
 * Rows are tapped through their follow button, and then the row's follow flag, the session's
 * follow count and the server's count are compared. One test points the API base at an address
 * where nothing answers, so the unfollow fails and nothing may change.
 */
package com.torrotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.torrotec.R;
import com.torrotec.ServerTestBase;
import com.torrotec.ServerUsers;
import com.torrotec.model.KtvUser;
import com.torrotec.model.Singer;
import com.torrotec.model.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PeopleListActivityTest extends ServerTestBase {

	@After
	public void logout() {
		UserSession.getInstance().logout();
	}

	/**
	 * listed is the user whose list is shown; the viewer uid is added only when given, and the
	 * recommendation test passes null.
	 */
	private PeopleListActivity open(int type, KtvUser listed, KtvUser viewer) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PeopleListActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("getinfouid", listed.uid);
		if (viewer != null) {
			intent.putExtra("getisfollosuid", viewer.uid);
		}
		return Robolectric.buildActivity(PeopleListActivity.class, intent).setup().get();
	}

	/** Taps the follow button of row i, as the list shows it. */
	private static void tapFollow(PeopleListActivity activity, int i) {
		// Builds row i through the adapter with a throwaway parent, so the button carries the
		// listener the list would give it.
		View row = activity.peopleAdapter.getView(i, null, new FrameLayout(activity));
		((Button) row.findViewById(R.id.focusonButton)).performClick();
	}

	@Test
	public void followListUnfollowsFromARowAndTheCountFollows() {
		KtvUser me = ServerUsers.loginNew(server, "listme01", "列表用户");
		KtvUser a = ServerUsers.register(server, "listaa01", "被关注甲");
		KtvUser b = ServerUsers.register(server, "listbb01", "被关注乙");
		ServerUsers.follow(server, me, a);
		ServerUsers.follow(server, me, b);
		ServerUsers.follow(server, b, me);

		// me follows a and b, and only b follows back, so the fan list holds just b.
		PeopleListActivity fans = open(0, me, me);
		waitFor(() -> fans.peopleList.size() == 1);
		assertEquals(b.uid, ((Singer) fans.peopleList.get(0)).getUid());

		PeopleListActivity follows = open(1, me, me);
		waitFor(() -> follows.peopleList.size() == 2);
		Singer first = (Singer) follows.peopleList.get(0);
		assertTrue(first.isFollow());
		tapFollow(follows, 0);
		// first is the same object the list keeps, so waiting on it sees the change made when the
		// unfollow reply arrives.
		waitFor(() -> !first.isFollow());
		// The count went from 2 to 1, both in the session and on the server.
		assertEquals(1, UserSession.getInstance().getFollowNum());
		assertEquals(1, ServerUsers.followCount(server, me));
	}

	@Test
	public void aFailedUnfollowKeepsTheRowAndTheCount() {
		KtvUser me = ServerUsers.loginNew(server, "listme02", "列表用户二");
		KtvUser a = ServerUsers.register(server, "listaa02", "被关注丙");
		ServerUsers.follow(server, me, a);
		// The session count is set to 1 by hand so the check after the failed call can show it
		// stayed at 1.
		UserSession.getInstance().setFollowNum(1);
		PeopleListActivity follows = open(1, me, me);
		waitFor(() -> follows.peopleList.size() == 1);

		// Points later requests at an address where nothing answers, so the unfollow request
		// fails.
		System.setProperty("torrotec.api.base", "http://127.0.0.1:1");
		tapFollow(follows, 0);
		waitFor(() -> "取消关注失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(((Singer) follows.peopleList.get(0)).isFollow());
		assertEquals(1, UserSession.getInstance().getFollowNum());
	}

	@Test
	public void recommendedUsersCanBeFollowed() {
		KtvUser me = ServerUsers.loginNew(server, "recme001", "推荐用户");
		KtvUser star = ServerUsers.register(server, "recstar1", "推荐明星");

		// Type 2 with no viewer uid; the list is expected to hold star alone, not yet followed.
		PeopleListActivity list = open(2, me, null);
		waitFor(() -> list.peopleList.size() == 1);
		Singer row = (Singer) list.peopleList.get(0);
		assertEquals(star.uid, row.getUid());
		assertFalse(row.isFollow());
		tapFollow(list, 0);
		waitFor(row::isFollow);
		assertEquals(1, UserSession.getInstance().getFollowNum());
		assertEquals(1, ServerUsers.followCount(server, me));
	}
}

/*
 * Tests the home tab's feed and the advertisements loaded at start against the test server. Videos
 * are seeded under one author. The first load shows 10 of 12, and load-more brings the last two,
 * with the first upload at the end. Pointing torrotec.api.base at port 1 on localhost makes the
 * requests fail. This is used to check the empty view and its retry, and that a feed cached by an
 * earlier activity is shown on a start without the server. Advertisements must be loaded once and
 * the same list kept across tab switches.
 */
package com.torrotec.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.torrotec.AppStartTestBase;
import com.torrotec.R;
import com.torrotec.activity.MainActivity;
import com.torrotec.model.AdvertisementCache;
import com.torrotec.model.VideoInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The home feed tab and the advertisements loaded at start. */
public class HomeFragmentTest extends AppStartTestBase {

	private static HomeFragment home(MainActivity main) {
		for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof HomeFragment) {
				return (HomeFragment) f;
			}
		}
		throw new AssertionError("no home tab");
	}

	/**
	 * Registers one author and uploads count videos named video 0 upward, each with its own tag.
	 */
	private void seedVideos(int count) {
		int uid = register("author", "作者", "secret1");
		for (int i = 0; i < count; i++) {
			uploadVideo(uid, "video " + i, "tag" + i);
		}
	}

	@Test
	public void pullDownLoadsTheFeedAndPullUpTheNextPage() {
		seedVideos(12);
		markVersionSeen();
		MainActivity main = startApp();
		HomeFragment home = home(main);
		// The first page holds 10 of the 12 videos, leaving 2 for load-more.
		waitFor(() -> home.videoList.size() == 10);
		assertEquals(10, home.listView.getAdapter().getCount());

		home.refreshView.startLoadMore();
		waitFor(() -> home.videoList.size() == 12);
		// Index 11 holds video 0, the first upload, so the feed lists newer videos first.
		assertEquals("video 0", ((VideoInfo) home.videoList.get(11)).getDescriptions());
	}

	@Test
	public void aPageThatBringsNoListKeepsTheFeed() {
		seedVideos(2);
		markVersionSeen();
		HomeFragment home = home(startApp());
		waitFor(() -> home.videoList.size() == 2);
		// A page with a null list must leave the two rows already shown.
		home.updateList(null);
		assertEquals(2, home.listView.getAdapter().getCount());
	}

	@Test
	public void aFailedRefreshShowsTheEmptyViewAndItsRetryLoads() {
		seedVideos(1);
		markVersionSeen();
		// Keeps the working base URL so it can be restored before the retry.
		String base = server.getBaseUrl();
		System.setProperty("torrotec.api.base", "http://127.0.0.1:1");
		MainActivity main = startApp();
		HomeFragment home = home(main);
		waitFor(() -> home.noVideoLayout.getVisibility() == View.VISIBLE);

		System.setProperty("torrotec.api.base", base);
		home.noVideoLayout.performClick();
		// The click must hide the empty view at once, before the retry's result arrives.
		assertEquals(View.GONE, home.noVideoLayout.getVisibility());
		waitFor(() -> home.videoList.size() == 1);
	}

	@Test
	public void theFeedIsCachedForTheNextStart() {
		seedVideos(2);
		markVersionSeen();
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> home(first.get()).videoList.size() == 2);
		// The first activity is destroyed before the failing start, so the second start can only
		// get the feed from the cache.
		first.pause().stop().destroy();

		System.setProperty("torrotec.api.base", "http://127.0.0.1:1");
		MainActivity main = startApp();
		assertEquals(2, home(main).videoList.size());
		assertFalse(home(main).noVideoLayout.getVisibility() == View.VISIBLE);
	}

	@Test
	public void advertisementsAreLoadedOnceAtStart() {
		markVersionSeen();
		MainActivity main = startApp();
		waitFor(() -> AdvertisementCache.getInstance().hasAdvertisements());
		ArrayList ads = AdvertisementCache.getInstance().getAdvertisements();
		assertTrue(ads.size() > 0);

		main.findViewById(R.id.topicsTabView).performClick();
		main.findViewById(R.id.discoverTabView).performClick();
		waitFor(() -> true);
		// assertSame shows the list object was not replaced, so no second load set a new one.
		assertSame(ads, AdvertisementCache.getInstance().getAdvertisements());
	}
}

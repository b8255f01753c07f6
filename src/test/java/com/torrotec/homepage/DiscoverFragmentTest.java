/*
 * Checks the same-city tab with two users placed in different cities, each with one video, so a
 * correct city filter yields exactly one. The start location comes from system properties, and
 * clearing torrotec.location.city makes the tab start without one and show confirmDialog. After
 * the user agrees, turns the switch on and comes back, the tab must list the city's video and
 * store the city in MainActivity's intent extras. A declined prompt must come back on each pull
 * and whenever the tab is shown again, and the list must stay empty.
 */
package com.torrotec.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torrotec.AppStartTestBase;
import com.torrotec.R;
import com.torrotec.activity.MainActivity;
import com.torrotec.model.VideoInfo;

import org.junit.Before;
import org.junit.Test;

/** The same-city tab: with a location from the start, and without one (prompt, switch, fix). */
public class DiscoverFragmentTest extends AppStartTestBase {

	@Before
	public void videosInTwoCities() {
		// PROVINCE and CITY are the start location, so only this user's video should match.
		int here = register("local", "本地", "secret1");
		placeUser(here, PROVINCE, CITY);
		uploadVideo(here, "local song", "pop");
		int there = register("faraway", "外地", "secret1");
		placeUser(there, "广东省", "广州市");
		uploadVideo(there, "faraway song", "pop");
		markVersionSeen();
	}

	private static DiscoverFragment discover(MainActivity main) {
		main.findViewById(R.id.discoverTabView).performClick();
		// Clicks the tab first, then finds the fragment among the activity's fragments; if none is
		// there the test fails.
		for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
			if (f instanceof DiscoverFragment) {
				return (DiscoverFragment) f;
			}
		}
		throw new AssertionError("no discover tab");
	}

	@Test
	public void withTheStartLocationItListsTheCitysVideos() {
		DiscoverFragment discover = discover(startApp());
		waitFor(() -> discover.videos.size() == 1);
		assertEquals("local song", ((VideoInfo) discover.videos.get(0)).getDescriptions());
		assertNull(discover.confirmDialog);
	}

	@Test
	public void withoutALocationItPromptsThenLocatesThenLists() {
		// Keeps the cleared value so it can be restored before the location is looked up again.
		String city = System.clearProperty("torrotec.location.city");
		DiscoverFragment discover = discover(startApp());
		assertNull(MainActivity.getIntentExtras());
		assertTrue(discover.confirmDialog.isShowing());

		discover.confirmDialog.findViewById(R.id.delete_confirm_yes).performClick();
		discover.switchButton.performClick();
		assertTrue(discover.switchButton.isSelected());
		// The city is restored only after the switch is on, so returning from the location
		// services dialog finds a location.
		System.setProperty("torrotec.location.city", city);
		discover.locationServicesDialog.findViewById(R.id.locationServicesBackTutton).performClick();

		waitFor(() -> discover.videos.size() == 1);
		assertEquals(CITY, discover.city);
		assertEquals(CITY, MainActivity.getIntentExtras().getString("City"));
	}

	@Test
	public void aDeclinedLocationIsAskedAgainByAPullAndWhenTheTabShowsAgain() {
		System.clearProperty("torrotec.location.city");
		MainActivity main = startApp();
		DiscoverFragment discover = discover(main);
		discover.confirmDialog.findViewById(R.id.delete_confirm_cancel).performClick();

		discover.refreshView.startHeaderRefresh(false);
		assertTrue(discover.confirmDialog.isShowing());
		discover.confirmDialog.findViewById(R.id.delete_confirm_cancel).performClick();
		discover.refreshView.startLoadMore();
		assertTrue(discover.confirmDialog.isShowing());
		discover.confirmDialog.findViewById(R.id.delete_confirm_cancel).performClick();

		main.findViewById(R.id.homeTabView).performClick();
		// Leaving the tab must hide the prompt, and coming back must show it again.
		assertFalse(discover.confirmDialog.isShowing());
		discover(main);
		assertTrue(discover.confirmDialog.isShowing());
		waitFor(() -> true);
		assertTrue(discover.videos.isEmpty());
	}
}

/*
 * Drives the square tab of the launched app against the test server. The first test uploads seven
 * tagged videos and waits for the topic grid to fill. It then checks that a grid cell, a label and
 * the search icon each start their screen with the expected extras. The second test calls
 * showTopics directly to check how cells with and without images are placed. It then detaches and
 * reattaches the fragment to check that the rebuilt view starts empty.
 */
package com.torrotec.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrotec.AppStartTestBase;
import com.torrotec.R;
import com.torrotec.activity.MainActivity;
import com.torrotec.activity.TopicActivity;
import com.torrotec.activity.VideoSearchActivity;
import com.torrotec.model.SquareInfo;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;

/** The square tab: the topic grid, the labels and the search icon. */
public class TopicFragmentTest extends AppStartTestBase {

	@Test
	public void gridLabelsAndSearchOpenTheirScreens() {
		int uid = register("author", "作者", "secret1");
		for (int i = 0; i < 7; i++) {
			// Seven videos, each with its own tag, give the server the topics and labels that the
			// square shows.
			uploadVideo(uid, "song " + i, "tag" + i);
		}
		markVersionSeen();
		MainActivity main = startApp();
		main.findViewById(R.id.topicsTabView).performClick();
		View topics = main.findViewById(R.id.topicClassLayout);
		// Topics load asynchronously; the grid is expected to hold five cells.
		waitFor(() -> ((ViewGroup) topics).getChildCount() == 5);

		((ViewGroup) ((ViewGroup) topics).getChildAt(0)).getChildAt(0).performClick();
		Intent topic = shadowOf(main).getNextStartedActivity();
		assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("topic", topic.getStringExtra("type"));

		ViewGroup square = (ViewGroup) main.findViewById(R.id.squareMainLayout);
		// Child 3 of the square layout holds the labels; this takes the first label of its first
		// row.
		TextView label = (TextView) ((ViewGroup) ((ViewGroup) square.getChildAt(3)).getChildAt(0)).getChildAt(0);
		label.performClick();
		Intent labelled = shadowOf(main).getNextStartedActivity();
		// The label screen gets the type "lable" and the label's own text as its title, unlike the
		// grid's "topic".
		assertEquals("lable", labelled.getStringExtra("type"));
		assertEquals(label.getText().toString(), labelled.getStringExtra("title"));

		main.findViewById(R.id.searchImg).performClick();
		assertEquals(VideoSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void fourImageTopicsFillTheGridAndARecreatedViewStartsAfresh() throws Exception {
		markVersionSeen();
		MainActivity main = startApp();
		main.findViewById(R.id.topicsTabView).performClick();
		// The tips view becoming visible marks the end of the tab's own load, so showTopics below
		// replaces that result rather than racing it.
		waitFor(() -> main.findViewById(R.id.squareTopicTips).getVisibility() == View.VISIBLE);
		TopicFragment fragment = (TopicFragment) main.getFragmentManager().getFragments().stream()
				.filter(f -> f instanceof TopicFragment).findFirst().get();
		ArrayList items = new ArrayList();
		for (int i = 0; i < 5; i++) {
			// Five topics: the first four have an image URL and the fifth an empty one.
			items.add(new SquareInfo(new JSONObject().put("sfont", "t" + i).put("imgUrl", i < 4 ? server.getBaseUrl() + "/files/poster.png" : "")));
		}
		fragment.showTopics(items);
		ViewGroup grid = (ViewGroup) main.findViewById(R.id.topicClassLayout);
		assertEquals(2, ((ViewGroup) grid.getChildAt(0)).getChildCount()); // cell 0: image and title
		assertEquals(0, ((ViewGroup) grid.getChildAt(2)).getChildCount()); // cell 4: no fifth image
		ViewGroup square = (ViewGroup) main.findViewById(R.id.squareMainLayout);
		// The fifth topic, which has no image, is shown as the first label instead of a grid
		// image.
		assertEquals("t4", ((TextView) ((ViewGroup) ((ViewGroup) square.getChildAt(3)).getChildAt(0)).getChildAt(0)).getText().toString());

		// commitNow detaches and reattaches at once, which destroys and recreates the fragment's
		// view; the empty grid afterwards shows that the topics passed in earlier are not restored
		// into the new view.
		main.getFragmentManager().beginTransaction().detach(fragment).commitNow();
		main.getFragmentManager().beginTransaction().attach(fragment).commitNow();
		waitFor(() -> fragment.getView().findViewById(R.id.squareTopicTips).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ViewGroup) fragment.getView().findViewById(R.id.topicClassLayout)).getChildCount());
	}
}

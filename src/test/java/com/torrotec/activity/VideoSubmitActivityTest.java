/*
 * Walks the submit screen from an edited file to a video on the server. An overlong description is
 * rejected, a tag is picked through AddTagsActivity's result, and a location fix is read. The
 * upload, with a Moments share, is then checked through the server's video list. A second test
 * covers the edge cases of the location toggle. The fix comes from system properties the tests
 * set, so those properties and the app folders are cleared after each test.
 */
package com.torrotec.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.torrotec.R;
import com.torrotec.ServerTestBase;
import com.torrotec.homepage.RecordTestSupport;
import com.torrotec.model.KtvUser;
import com.torrotec.util.AppPaths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Job 5: the text checks, tags and location, then the upload (shared to the chosen target); the
 * video shows on the server.
 */
public class VideoSubmitActivityTest extends ServerTestBase {

	@After
	public void clearLocation() {
		System.clearProperty("torrotec.location.city");
		System.clearProperty("torrotec.location.province");
		System.clearProperty("torrotec.location.district");
		RecordTestSupport.clearAppFolders();
	}

	@Test
	public void checkedTextWithTagsAndLocationIsUploaded() throws Exception {
		// The time-derived suffix keeps this user's name distinct from others the server may
		// already hold.
		KtvUser user = RecordTestSupport.loginNewUser(server, "poster" + System.nanoTime() % 100000);
		// A 150000-byte file in the temp folder is all the upload needs.
		File video = RecordTestSupport.writeFile(new File(AppPaths.tempDir, "xiu_edit_output.mp4"), 150000);
		Intent intent = new Intent().putExtra("videoPath", video.getPath()).putExtra("videoTitle", "小星星");
		VideoSubmitActivity screen = Robolectric.buildActivity(VideoSubmitActivity.class, intent).setup().get();

		StringBuilder tooLong = new StringBuilder();
		// 150 characters is more than the description allows, so the error shows; the final check
		// of a single stored video shows that nothing was uploaded here.
		for (int i = 0; i < 150; i++) {
			tooLong.append("长");
		}
		screen.descriptionEdit.setText(tooLong);
		screen.findViewById(R.id.submitButton).performClick();
		assertEquals(View.VISIBLE, screen.errorText.getVisibility());
		assertEquals(screen.getString(R.string.subErrorText), screen.errorText.getText().toString());

		screen.tagsEdit.performClick();
		Intent tags = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(AddTagsActivity.class.getName(), tags.getComponent().getClassName());
		// Robolectric does not return results by itself, so the tag picker's answer is delivered
		// by hand.
		shadowOf(screen).receiveResult(tags, Activity.RESULT_OK, new Intent().putExtra("LabelMsg", "搞笑"));
		assertEquals("搞笑", screen.tagsEdit.getText().toString());
		screen.tagsEdit.performClick();
		// Reopening the picker hands it the tag that is now set.
		assertEquals("搞笑", shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra("sTags"));
		// The fix reads these properties, and the text shown is province, city and district joined
		// without separators.
		System.setProperty("torrotec.location.province", "陕西省");
		System.setProperty("torrotec.location.city", "西安市");
		System.setProperty("torrotec.location.district", "雁塔区");
		screen.findViewById(R.id.locationLayout).performClick();
		waitFor(() -> screen.locationText.getText().toString().equals("陕西省西安市雁塔区"));

		Robolectric.buildActivity(MainActivity.class).setup(); // the tabs, which share after the upload
		((GridView) screen.findViewById(R.id.shareGrid)).performItemClick(null, 1, 1); // Moments
		screen.descriptionEdit.setText("第一次唱歌");
		screen.findViewById(R.id.submitButton).performClick();
		// The screen finishes once the upload succeeds, and the share follows after that, hence a
		// separate wait.
		waitFor(() -> screen.isFinishing());
		waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("com_torrotec_weixin_share", 0)
				.getString("last_share", "").startsWith("moments"));

		// The server's copy must carry the final description, the tag and the location string.
		JSONArray videos = new JSONObject(RecordTestSupport.get(server.getBaseUrl() + "/works/getVideoInfo?uidx="
				+ user.uid + "&loginUidx=" + user.uid + "&begin=1&num=10")).getJSONArray("result");
		assertEquals(1, videos.length());
		assertEquals("第一次唱歌", videos.getJSONObject(0).getString("descriptions"));
		assertEquals("搞笑", videos.getJSONObject(0).getString("tags"));
		assertEquals("陕西省西安市雁塔区", videos.getJSONObject(0).getString("states"));
		assertTrue(videos.getJSONObject(0).getString("videoUrl").length() > 0);
	}

	@Test
	public void aFixWithoutADistrictShowsNoNullAndACancelledFixIsDropped() {
		// An empty intent is enough, because only the location toggle is exercised.
		VideoSubmitActivity screen = Robolectric.buildActivity(VideoSubmitActivity.class, new Intent()).setup().get();
		// No district is set, so the text must join only province and city, with no null text
		// appended.
		System.setProperty("torrotec.location.province", "陕西省");
		System.setProperty("torrotec.location.city", "西安市");
		View location = screen.findViewById(R.id.locationLayout);
		location.performClick();
		waitFor(() -> !screen.locationText.getText().toString().equals("正在定位..."));
		assertEquals("陕西省西安市", screen.locationText.getText().toString());

		location.performClick(); // clears the place
		location.performClick(); // locates again
		location.performClick(); // and cancels while locating
		// Flushes pending main-thread work so that a late fix cannot refill the text after the
		// cancel.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", screen.locationText.getText().toString());
	}
}

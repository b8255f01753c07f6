/*
 * Checks that tapping a mode row on the play and upload setting screen stores the mode in
 * CommonUtil at once, and that a freshly built screen marks the stored mode. The always row sets
 * mode 1 and the forbid row sets mode 2, and each screen shows the image of the selected mode
 * only.
 */
package com.torrotec.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.torrotec.R;
import com.torrotec.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 6: the play and upload mode is chosen on its screen and kept for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class PlayUploadSettingActivityTest {

	@Test
	public void chosenModeIsKeptAndShown() {
		PlayUploadSettingActivity screen = Robolectric.setupActivity(PlayUploadSettingActivity.class);
		screen.findViewById(R.id.alwaysLayout).performClick();
		assertEquals(1, CommonUtil.getPlayUploadMode());
		// With mode 1 chosen, the wifi-only mark is hidden.
		assertEquals(View.GONE, screen.onlyWifiImage.getVisibility());

		screen.findViewById(R.id.forbidLayout).performClick();
		// A new activity instance reads the stored mode back, showing that the choice outlives the
		// screen that made it.
		PlayUploadSettingActivity again = Robolectric.setupActivity(PlayUploadSettingActivity.class);
		assertEquals(2, CommonUtil.getPlayUploadMode());
		assertEquals(View.VISIBLE, again.forbidImage.getVisibility());
		assertEquals(View.GONE, again.alwaysImage.getVisibility());
	}
}

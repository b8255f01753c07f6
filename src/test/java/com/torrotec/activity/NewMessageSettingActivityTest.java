/*
 * Checks that the notification settings screen loads its switches from the server. Turning two
 * switches off and pressing back saves them and clears the static do-not-disturb flag in
 * PushHelper. A second opening then shows the saved values, while an untouched switch keeps its
 * value.
 */
package com.torrotec.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.torrotec.ServerTestBase;
import com.torrotec.ServerUsers;
import com.torrotec.model.UserSession;
import com.torrotec.util.PushHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NewMessageSettingActivityTest extends ServerTestBase {

	@After
	public void logout() {
		UserSession.getInstance().logout();
		// Resets the static flag this test changes, so later tests start with it set to true.
		PushHelper.setNoDisturbDisabled(true);
	}

	@Test
	public void settingsLoadFromTheServerAndSavedOnesComeBack() {
		ServerUsers.loginNew(server, "msgset01", "消息设置");
		NewMessageSettingActivity first = Robolectric.buildActivity(NewMessageSettingActivity.class).setup().get();
		// Both the timestamp and the finished task are waited on, so the clicks below do not race
		// the loading reply.
		waitFor(() -> first.lastUpdateTime > 0 && first.settingsTask.getStatus() == android.os.AsyncTask.Status.FINISHED);
		assertTrue(first.commentSwitch.isSelected());
		assertTrue(first.allDaySwitch.isSelected());

		first.commentSwitch.performClick();
		first.allDaySwitch.performClick();
		// Back press saves the changes, and the static flag now reflects the all-day switch being
		// turned off.
		first.onBackPressed();
		assertTrue(first.isFinishing());
		assertFalse(PushHelper.noDisturbDisabled);

		NewMessageSettingActivity second = Robolectric.buildActivity(NewMessageSettingActivity.class).setup().get();
		waitFor(() -> !second.commentSwitch.isSelected());
		assertFalse(second.allDaySwitch.isSelected());
		assertTrue(second.fansSwitch.isSelected());
	}
}

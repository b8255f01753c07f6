/*
 * Exercises the app's push receiver through the stubbed Baidu SDK. startWork answers with a bind
 * broadcast, and the receiver is expected to upload the user and channel ids to the test server,
 * logging under MsgDebug. A message broadcast must post one notification. Sending its content
 * intent must set MainActivity.startTab to 4 and start SplashActivity. Teardown logs out and
 * resets startTab, because both are static and outlive a test.
 */
package com.torrotec.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.torrotec.ServerTestBase;
import com.torrotec.ServerUsers;
import com.torrotec.activity.MainActivity;
import com.torrotec.activity.SplashActivity;
import com.torrotec.model.UserSession;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class BDPushMessageReceiverTest extends ServerTestBase {

	@After
	public void reset() {
		UserSession.getInstance().logout();
		MainActivity.startTab = 0;
	}

	/**
	 * Scans the shadow log entries tagged MsgDebug for a substring, so a check doesn't depend on
	 * the whole log line.
	 */
	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MsgDebug")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void bindUploadsThePushIds() {
		ServerUsers.loginNew(server, "pushme01", "推送用户");
		Application app = RuntimeEnvironment.getApplication();
		// The stub's startWork broadcasts a bind result with error code 0 and ids kept in shared
		// preferences.
		PushManager.startWork(app, PushConstants.LOGIN_TYPE_API_KEY, "key");
		waitFor(() -> logged("onUploadPushIdResult():成功"));
		assertTrue(PushHelper.pushUserId.length() > 0);
		// The logged upload must carry both ids that PushHelper stored from the bind.
		assertTrue(logged("userId=" + PushHelper.pushUserId + "&channelId=" + PushHelper.pushChannelId));
	}

	@Test
	public void aMessageShowsANotificationAndOpeningItStartsThePersonTab() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// setPackage limits the broadcast to this app's own receivers.
		app.sendBroadcast(new Intent(PushConstants.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushConstants.EXTRA_MESSAGE, "你有一位新粉丝"));
		waitFor(() -> true);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(manager).getAllNotifications();
		assertEquals(1, shown.size());
		assertEquals("你有一位新粉丝", shadowOf(shown.get(0)).getContentText().toString());

		// Fires the notification's PendingIntent as a tap on the notification would.
		shown.get(0).contentIntent.send();
		waitFor(() -> MainActivity.startTab == 4);
		assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}

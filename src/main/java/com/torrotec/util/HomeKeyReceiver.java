package com.torrotec.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives ACTION_CLOSE_SYSTEM_DIALOGS and tells the listener's HomeKeyListener about the home key
 * and the recent-apps key.
 */
public class HomeKeyReceiver extends BroadcastReceiver {
	/**
	 * The listener is read from here on each broadcast, so a later setListener is seen.
	 */
	private final HomeKeyWatcher watcher;

	public HomeKeyReceiver(HomeKeyWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String reason = intent.getStringExtra("reason");
		// No listener, or a broadcast without a reason: nothing to report.
		if (watcher.listener == null || reason == null) {
			return;
		}
		// Any other reason is ignored.
		if (reason.equals("homekey")) {
			watcher.listener.onHomeKey();
		} else if (reason.equals("recentapps")) {
			watcher.listener.onRecentApps();
		}
	}
}

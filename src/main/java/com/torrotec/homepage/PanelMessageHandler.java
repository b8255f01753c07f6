/*
 * Forwards every message to the owning HostFragment's dispatchMessage after the base Handler
 * handling.
 */
package com.torrotec.homepage;

import android.os.Handler;
import android.os.Message;

class PanelMessageHandler extends Handler {
	
	final HostFragment owner;
	
	PanelMessageHandler(final HostFragment host) {
		owner = host;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		owner.dispatchMessage(msg);
	}
}

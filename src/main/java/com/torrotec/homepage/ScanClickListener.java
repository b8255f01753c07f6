/*
 * On click, releases the owner's flash controller, but only while the owner's mode is 0.
 */
package com.torrotec.homepage;

import android.view.View;
import android.view.View.OnClickListener;

class ScanClickListener implements OnClickListener {
	
	final HostFragment owner;
	
	ScanClickListener(final HostFragment host) {
		owner = host;
	}

	@Override
	public void onClick(View v) {
		if (owner.mode == 0) {
			owner.flashController.release();
		}
	}
}

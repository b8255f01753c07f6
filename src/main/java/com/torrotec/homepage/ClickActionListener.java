package com.torrotec.homepage;

import android.view.View;

/**
 * Runs the fragment's confirm action.
 */
class ClickActionListener implements View.OnClickListener {
	final HostFragment owner;

	ClickActionListener(HostFragment a) {
		this.owner = a;
	}

	public void onClick(View v) {
		this.owner.confirm();
	}
}

package com.torrotec.homepage;

import android.view.View;

/**
 * Runs the fragment's confirm action.
 */
class ClickActionListener implements View.OnClickListener {
	final HostFragment outer;

	ClickActionListener(HostFragment a) {
		this.outer = a;
	}

	public void onClick(View v) {
		this.outer.confirm();
	}
}

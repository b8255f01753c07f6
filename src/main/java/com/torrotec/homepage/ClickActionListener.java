/*
 * Click handler that hands every click straight to the owner fragment's confirm().
 */
package com.torrotec.homepage;

import android.view.View;

class ClickActionListener implements View.OnClickListener {
	final HostFragment owner;

	ClickActionListener(HostFragment owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		this.owner.confirm();
	}
}

/*
 * Click handler that closes the owner's lyrics popup.
 */
package com.torrotec.homepage;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {
	final HostFragment owner;

	PopupDismissClickListener(HostFragment owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		this.owner.lyricsPopup.dismiss();
	}
}

package com.torrotec.homepage;

import android.view.View;

/**
 * Closes the lyrics popup.
 */
class PopupDismissClickListener implements View.OnClickListener {
	final HostFragment owner;

	PopupDismissClickListener(HostFragment a) {
		this.owner = a;
	}

	public void onClick(View v) {
		this.owner.lyricsPopup.dismiss();
	}
}

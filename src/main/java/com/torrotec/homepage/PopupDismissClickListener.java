package com.torrotec.homepage;

import android.view.View;

/**
 * Closes the lyrics popup.
 */
class PopupDismissClickListener implements View.OnClickListener {
	final HostFragment outer;

	PopupDismissClickListener(HostFragment a) {
		this.outer = a;
	}

	public void onClick(View v) {
		this.outer.lyricsPopup.dismiss();
	}
}

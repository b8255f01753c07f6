package com.torrotec.homepage;

import android.view.View;

/**
 * Like the reset handler, but it also re-enables the menu and lyrics buttons.
 */
class ConfirmResetClickListener implements View.OnClickListener {
	final HostFragment outer;

	ConfirmResetClickListener(HostFragment a) {
		this.outer = a;
	}

	public void onClick(View v) {
		this.outer.promptDialog.dismiss();
		this.outer.resumePreview();
		this.outer.promptShowing = false;
		this.outer.menuButton.setEnabled(true);
		this.outer.lyricsButton.setEnabled(true);
	}
}

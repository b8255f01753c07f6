/*
 * Closes the owner's prompt dialog, resumes the preview, clears promptShowing and re-enables the
 * menu and lyrics buttons.
 */
package com.torrotec.homepage;

import android.view.View;

class ConfirmResetClickListener implements View.OnClickListener {
	final HostFragment owner;

	ConfirmResetClickListener(HostFragment owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		this.owner.promptDialog.dismiss();
		this.owner.resumePreview();
		this.owner.promptShowing = false;
		this.owner.menuButton.setEnabled(true);
		this.owner.lyricsButton.setEnabled(true);
	}
}

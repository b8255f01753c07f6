/*
 * Closes the prompt dialog, resumes the preview and clears promptShowing, without re-enabling the
 * menu and lyrics buttons the way ConfirmResetClickListener does.
 */
package com.torrotec.homepage;

import android.view.View;

class ResetPlaybackClickListener implements View.OnClickListener {
	final HostFragment owner;

	ResetPlaybackClickListener(HostFragment owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		this.owner.promptDialog.dismiss();
		this.owner.resumePreview();
		this.owner.promptShowing = false;
	}
}

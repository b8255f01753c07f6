/*
 * Closes the prompt dialog, discards the current recording and then resumes the preview, in that
 * order.
 */
package com.torrotec.homepage;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final HostFragment owner;

	DismissClickListener(HostFragment owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		this.owner.promptDialog.dismiss();
		this.owner.discardRecording();
		this.owner.resumePreview();
	}
}

package com.torrotec.homepage;

import android.view.View;

/**
 * Closes the prompt, discards the recording, and returns to the camera preview.
 */
class DismissClickListener implements View.OnClickListener {
	final HostFragment outer;

	DismissClickListener(HostFragment a) {
		this.outer = a;
	}

	public void onClick(View v) {
		this.outer.promptDialog.dismiss();
		this.outer.discardRecording();
		this.outer.resumePreview();
	}
}

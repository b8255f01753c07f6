package com.torrotec.homepage;

import android.view.View;

/**
 * Closes the prompt and resumes the preview while keeping the recording.
 */
class ResetPlaybackClickListener implements View.OnClickListener {
	final HostFragment outer;

	ResetPlaybackClickListener(HostFragment a) {
		this.outer = a;
	}

	public void onClick(View v) {
		this.outer.promptDialog.dismiss();
		this.outer.resumePreview();
		this.outer.promptShowing = false;
	}
}

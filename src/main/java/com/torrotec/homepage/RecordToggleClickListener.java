package com.torrotec.homepage;

import android.view.View;

/**
 * Stops an active recording via action 2, or starts the recorder otherwise.
 */
class RecordToggleClickListener implements View.OnClickListener {
	final HostFragment outer;

	RecordToggleClickListener(HostFragment a) {
		this.outer = a;
	}

    @Override
    public void onClick(View view) {
		if (this.outer.audioRecorder.isRecording()) {//录音
			this.outer.recordButton.setSelected(false);
			this.outer.progressView.setAVRecording(false);
			this.outer.onRecordAction(2);
		} else
			this.outer.audioRecorder.startRecording();
    }
}

/*
 * Toggles recording. A click while recording deselects the button, stops the AV progress display
 * and calls onRecordAction(2). Otherwise it starts the recorder.
 */
package com.torrotec.homepage;

import android.view.View;

class RecordToggleClickListener implements View.OnClickListener {
	final HostFragment owner;

	RecordToggleClickListener(HostFragment owner) {
		this.owner = owner;
	}

    @Override
    public void onClick(View view) {
		if (this.owner.audioRecorder.isRecording()) {//录音
			this.owner.recordButton.setSelected(false);
			this.owner.progressView.setAVRecording(false);
			this.owner.onRecordAction(2);
		} else
			this.owner.audioRecorder.startRecording();
    }
}

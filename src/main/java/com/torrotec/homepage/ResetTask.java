/*
 * Waits until the owner's recorder stops recording. It then releases the recorder, resets the
 * recording state and time, sets the progress range from the given duration and passes an empty
 * lyrics path to the owner.
 */
package com.torrotec.homepage;

import android.os.AsyncTask;

class ResetTask extends AsyncTask<Void, Void, Void> {
	final HostFragment owner;
	
	private final int duration;

	protected Void waitUntilReady(Void... args) {
		// Polls every 5 ms, and interrupts are swallowed, so only the recorder stopping ends the
		// wait.
		while (this.owner.audioRecorder.isRecording()) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
		return null;
	}

	protected void finishRelease(Void result) {
		this.owner.audioRecorder.release();
		this.owner.setRecordingState(false);
		this.owner.recordedTime = 0;
		this.owner.progressView.setDuration(duration, 20150);
		this.owner.setLyricsPath("");
	}

	@Override
	protected Void doInBackground(Void... params) {
		return waitUntilReady(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishRelease(result);
	}

	ResetTask(HostFragment a, int duration) {
		this.owner = a;
		this.duration = duration;
	}
}

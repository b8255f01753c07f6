/*
 * Waits on a background thread until the owner's recorder stops recording. Then, on the UI thread,
 * it releases the recorder, resets the recording state and time, and restores the progress range.
 */
package com.torrotec.homepage;

import android.os.AsyncTask;

class ReleaseTask extends AsyncTask<Void, Void, Void> {
	final HostFragment owner;
	
	protected Void waitUntilReady(Void... params) {
		while (true) {
			if (this.owner.audioRecorder.isRecording()) {//等待录音完成
				try {
					Thread.sleep(5);
				} catch (InterruptedException ie) {
				}
			} else {
				break;
			}
		}
		return null;
	}

	protected void finishRelease(Void result) {
		this.owner.audioRecorder.release();
		this.owner.setRecordingState(false);
		this.owner.recordedTime = 0;
		// Unlike ResetTask, this always restores the fixed range 10150 and leaves the lyrics path
		// untouched.
		this.owner.progressView.setDuration(10150, 20150);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return waitUntilReady(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		finishRelease(result);
	}

	ReleaseTask(HostFragment owner) {
		this.owner = owner;
	}
}

package com.torrotec.homepage;

import android.os.AsyncTask;

/**
 * Waits for recording to stop, then releases the recorder and resets state and lyrics.
 */
class ResetTask extends AsyncTask<Void, Void, Void> {
	final HostFragment outer;
	
	private final int duration;

	protected Void waitUntilReady(Void... args) {
		// Polls every 5 ms while the recorder is still running.
		while (this.outer.audioRecorder.isRecording()) {
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
		return null;
	}

	protected void finishRelease(Void result) {
		// Release runs on the UI thread only after recording has stopped.
		this.outer.audioRecorder.release();
		this.outer.setRecordingState(false);
		this.outer.recordedTime = 0;
		// The duration passed in at construction is applied, unlike ReleaseTask which always uses
		// 10150.
		this.outer.progressView.setDuration(duration, 20150);
		this.outer.setLyricsPath("");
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
		this.outer = a;
		this.duration = duration;
	}
}

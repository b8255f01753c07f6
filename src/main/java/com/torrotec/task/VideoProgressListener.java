package com.torrotec.task;

import com.torrotec.http.ProgressCallback;

class VideoProgressListener implements ProgressCallback {
	final VideoUploadTask task;

	VideoProgressListener(VideoUploadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(long count) {
		if (task.isStopped()) {
			task.uploader.abort();
		} else {
			// Maps video byte counts to progress 5 to 100, after the poster's 0 to 5; half the
			// video gives 52.
			task.publishProgress((int) (5.0+95.f*count / task.videoSize));
		}
	}
}

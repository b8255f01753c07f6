/*
 * Maps poster upload byte counts to progress 0 to 5, ahead of the video's 5 to 100, or aborts the
 * uploader once the task is stopped.
 */
package com.torrotec.task;

import com.torrotec.http.ProgressCallback;

class PosterProgressListener implements ProgressCallback {
	final VideoUploadTask task;

	PosterProgressListener(VideoUploadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(long count) {
		if (task.isStopped()) {
			task.uploader.abort();
		} else {
			task.publishProgress((int) (5.f*count / task.posterSize));
		}
	}
}

package com.torrotec.task;

import com.torrotec.http.ProgressCallback;

class StageOneProgressListener implements ProgressCallback {
	final VideoUploadTask task;

	StageOneProgressListener(VideoUploadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(long count) {
		if (task.isStopped()) {
			task.uploader.abort();
		} else {
			task.publishProgress((int) (5.f*count / task.stageOneSize));
		}
	}
}

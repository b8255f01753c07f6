/*
 * Relays upload progress to its PhotoUploadTask: it aborts that task's HttpPost once a cancel is
 * requested, or else publishes progress over contentLength as a truncated percentage, for example
 * 512 of 2048 giving 25.
 */
package com.torrotec.task;

import com.torrotec.http.ProgressCallback;

class UploadProgressListener implements ProgressCallback {

	final PhotoUploadTask uploadTask;

	UploadProgressListener(PhotoUploadTask uploadTask) {
		this.uploadTask = uploadTask;
	}

	@Override
	public void onProgress(long progress) {
		if (this.uploadTask.isCancelRequested()) {
			this.uploadTask.httpPost.abort();
		} else {
			uploadTask.publishUploadProgress(Integer.valueOf((int) (100.0f * progress / uploadTask.contentLength)));
		}
	}
}

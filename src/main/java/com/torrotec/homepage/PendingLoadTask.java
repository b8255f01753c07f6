/*
 * After the owner's music finishes playing, reloads the template at the owner's current index. The
 * background step polls musicCompleted every 5 ms and ignores interrupts, and the reload then runs
 * on the UI thread.
 */
package com.torrotec.homepage;

import android.os.AsyncTask;

class PendingLoadTask extends AsyncTask<Void, Void, Void> {
	final ShowTemplatesListener listener;
	
	//是否可以获取数据
	protected Void waitUntilReady(Void... n) {
		while (true) {
			if (!this.listener.owner.musicCompleted) {//等待播放完成状态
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

	protected void applyResult(Void result) {
		// The index is read when the task completes, not when it starts, so a selection made
		// during the wait is the one loaded.
		this.listener.owner.loadTemplate(this.listener.owner.templateIndex);
	}

	@Override
	protected Void doInBackground(Void... params) {
		return waitUntilReady(params);
	}

	@Override
	protected void onPostExecute(Void result) {
		applyResult(result);
	}

	PendingLoadTask(ShowTemplatesListener listener) {
		this.listener = listener;
	}
}

/*
 * Turns the download thread's percentage messages into updates of the dialog's notification. A
 * value below 100 sets the text and progress bar; for example, 25 shows the app name with 25% and
 * a bar at 25 of 100. A value of 100 or more shows completion and removes the progress layout.
 * Messages that arrive before the notification exists are ignored.
 */
package com.torrotec.dialog;

import android.os.Handler;
import android.os.Message;

import com.torrotec.R;

/**
 * 下载进度处理类
 * 
 */
class DownloadProgressHandler extends Handler {

	final DownloadConfirmDialog downloadDialog;

	DownloadProgressHandler(DownloadConfirmDialog downloadDialog) {
		this.downloadDialog = downloadDialog;
	}

	/**
	 * 下载进度变化事件
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if ((downloadDialog.notificationManager != null)
				&& (downloadDialog.notification != null)) {
			if (msg.what < 100) {
				downloadDialog.notification.contentView.setTextViewText(
						R.id.content_view_title, downloadDialog.appName
								+ ": 已下载 "
								+ msg.what + "%");
				downloadDialog.notification.contentView.setProgressBar(
						R.id.content_view_progress, 100, msg.what, false);

			} else { // 文件下载完成
				downloadDialog.notification.contentView.setTextViewText(
						R.id.content_view_title, downloadDialog.appName
								+ ": 下载完成");
				downloadDialog.notification.contentView
						.removeAllViews(R.id.content_view_progress_layout);
			}
			downloadDialog.notificationManager.notify(0,
					downloadDialog.notification);
		}

	}
}

/*
 * Starts the APK download thread with this listener, through which the thread reaches the dialog's
 * data, then closes the confirm dialog and its parent.
 */
package com.torrotec.dialog;

import android.view.View;

/**
 * 确认点击事件
 * 
 */
class DownloadConfirmClickListener implements android.view.View.OnClickListener {
	final DownloadConfirmDialog downloadDialog;

	DownloadConfirmClickListener(DownloadConfirmDialog downloadDialog) {
		this.downloadDialog = downloadDialog;
	}

	/**
	 * 下载并安装按钮触发事件
	 */
	@Override
	public void onClick(View v) {
		new ApkDownloadThread(this).start();
		downloadDialog.dismiss();
		downloadDialog.parentDialog.dismiss();
	}
}

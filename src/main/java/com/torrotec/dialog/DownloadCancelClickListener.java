/*
 * Closes both the download confirm dialog and the dialog that opened it when the user cancels, so
 * neither stays on screen.
 */
package com.torrotec.dialog;

import android.view.View;

/**
 * 取消点击处理类
 * 
 */
class DownloadCancelClickListener implements android.view.View.OnClickListener {

	final DownloadConfirmDialog downloadDialog;

	DownloadCancelClickListener(DownloadConfirmDialog downloadDialog) {
		this.downloadDialog = downloadDialog;
	}

	/**
	 * 取消按钮触发事件
	 */
	@Override
	public void onClick(View v) {
		downloadDialog.dismiss();
		downloadDialog.parentDialog.dismiss();
	}
}

/*
 * Handles the confirm click of a delete dialog, removing either the dialog's video or its comment
 * for a logged-in user. A video that is still downloading has its download cancelled first. Its
 * local download record is then deleted, and a background task asks the server to delete it,
 * reporting the result to the dialog's handler.
 */
package com.torrotec.dialog;

import android.view.View;

import com.torrotec.model.UserSession;
import com.torrotec.task.DeleteTask;
import com.torrotec.util.VideoDownloadPool;
import com.torrotec.util.DownloadDao;

/**
 * 删除点击处理类
 * 
 */
class DeleteActionListener implements android.view.View.OnClickListener {

	final DeleteConfirmDialog dialog;

	DeleteActionListener(DeleteConfirmDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * 删除动作点击事件
	 */
	@Override
	public void onClick(View v) {

		// Guests get no action, and the dialog stays open.
		if (UserSession.getInstance().isLoggedIn()) {
			dialog.dismiss();
			int uid = UserSession.getInstance().getUid();
			String mkey = UserSession.getInstance().getPassword();

			// A topic takes priority over a comment when both are set.
			if (dialog.topic != null) { // 删除视频
				int vid = dialog.topic.getVid();
				if (dialog.topic.getDownloadState() == 1) {
					VideoDownloadPool.cancelTask(dialog.topic.getVideoUrl());

					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}// 休眠200毫秒

				}
				DownloadDao.getInstance(dialog.context).deleteVideoDownload(vid,
						dialog.topic.getVideoUrl());

				DeleteTask deleteTask = new DeleteTask(dialog.handler, 0,
						dialog.topic);
				deleteTask.deleteVideo(uid, vid, mkey); // 配置删除参数
				deleteTask.execute(); // 运行删除任务

			} else if (dialog.comment != null) { // 删除评论
				int cid = dialog.comment.getCid();
				DeleteTask deleteTask = new DeleteTask(dialog.handler, 1,
						dialog.comment);
				deleteTask.deleteComment(uid, cid, mkey);
				deleteTask.execute(); // 运行删除任务
			}
		}

	}
}

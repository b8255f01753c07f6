/*
 * Handles a tap on a video's delete control. It shows a toast and stops when NetworkUtil reports
 * -1 (the no-network case) or when the session is logged out. Otherwise it opens a confirmation
 * dialog that gets the adapter's deleteHandler and this video, so the actual deletion and the list
 * update happen on that handler.
 */
package com.torrotec.adapter;

import android.view.View;
import android.widget.Toast;

import com.torrotec.R;
import com.torrotec.dialog.DeleteConfirmDialog;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoInfo;
import com.torrotec.util.NetworkUtil;

/**
 * Each instance is bound to one video and to the adapter whose context and handler it uses.
 */
class DeleteVideoClickListener implements View.OnClickListener {
	
	final VideoAdapter videoadapter;
	private final VideoInfo video;
	DeleteVideoClickListener(VideoAdapter videoadapter,VideoInfo video) {
		super();
		this.videoadapter = videoadapter;
		this.video = video;
	} 
	
	@Override
	public void onClick(View v) {
		if(NetworkUtil.getNetworkType()==-1){
			Toast.makeText(videoadapter.context, "当前没有网络", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!UserSession.getInstance().isLoggedIn()) {
			Toast.makeText(videoadapter.context, "您还没登录,请先登录!",
					Toast.LENGTH_SHORT).show();
			return;
		}
		DeleteConfirmDialog deleteConfirmDialog = new DeleteConfirmDialog(
				videoadapter.context, R.style.roundedDialog, videoadapter.deleteHandler,
				video, "确定删除本条视频吗？");
		deleteConfirmDialog.show();
		
	}

}

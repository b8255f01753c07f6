/*
 * Handles messages posted to a CommentListAdapter's deleteHandler. For what 85 with a VideoComment
 * in obj, it removes that comment from the adapter's shared list and refreshes the rows, then
 * sends what 1 to the adapter's listener if one is set. Any other what, or a null obj, does
 * nothing.
 */
package com.torrotec.adapter;

import android.os.Handler;
import android.os.Message;

import com.torrotec.model.VideoComment;

class CommentHandler extends Handler {

	final CommentListAdapter adapter;

	CommentHandler(CommentListAdapter commentlistadapter) {
		adapter = commentlistadapter;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		VideoComment videocomment = (VideoComment) message.obj;
		if (videocomment != null)
			switch (message.what) {
			default:
				break;

			case 85:
				if (adapter.comments != null) {
					adapter.comments.remove(videocomment);
					adapter.notifyDataSetChanged();
				}
				if (adapter.listener != null) {
					Message message1 = adapter.listener.obtainMessage();
					message1.what = 1;
					adapter.listener.sendMessage(message1);
				}
				break;
			}
	}

}

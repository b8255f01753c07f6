/*
 * Handler that lowers the owner's video or comment count by one and shows the new value. A message
 * with what 0 targets videos, what 1 targets comments, and other codes are ignored.
 */
package com.torrotec.homepage;

import android.os.Handler;
import android.os.Message;

class CountUpdateHandler extends Handler {
	
	final MyHomepageFragment owner;

	CountUpdateHandler(final MyHomepageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 0) {
			if (owner.videosCountText != null && owner.user != null) {
				// The pre-decrement writes back into user.videoNum before display, so a count of 5
				// becomes 4 and is shown as "4" above "视频".
				owner.videosCountText.setText(new StringBuilder(String.valueOf(--owner.user.videoNum)).append("\n视频").toString());
			}
		} else if (message.what == 1) {
			if (owner.commentsCountText != null && owner.user != null) {
				owner.commentsCountText.setText(new StringBuilder(String.valueOf(--owner.user.commentNum)).append("\n评论").toString());
			}
		}
	}
}

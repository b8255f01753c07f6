/*
 * On any message, restarts playback only while the owner shows tab 0 and has an adapter.
 * autoPlayMode 0 resumes, 1 plays the visible video, and other values do nothing.
 */
package com.torrotec.homepage;

import android.os.Handler;
import android.os.Message;

import com.torrotec.util.CommonUtil;

class ReplayStateHandler extends Handler {
	
	final MyHomepageFragment owner;

	ReplayStateHandler(final MyHomepageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (owner.currentTab == 0) {
			if (owner.videoAdapter != null) {
				if (CommonUtil.autoPlayMode == 0) {
					owner.videoAdapter.resumePlayback();
				} else if (1 == CommonUtil.autoPlayMode) {
					owner.videoAdapter.playVisibleVideo();
				}
			}
		}
	}
}

/*
 * Reapplies HomeFragment's autoplay on each message: mode 0 resumes playback, mode 1 plays the
 * visible video. It does nothing before the adapter exists.
 */
package com.torrotec.homepage;

import android.os.Handler;
import android.os.Message;

import com.torrotec.util.CommonUtil;

class PlaybackHandler extends Handler{
	final HomeFragment homeFragment;
	PlaybackHandler(HomeFragment fragment){
		homeFragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (homeFragment.adapter != null) {
			if (CommonUtil.autoPlayMode == 0) {
				homeFragment.adapter.resumePlayback();
			} else if (1 == CommonUtil.autoPlayMode) {
				homeFragment.adapter.playVisibleVideo();
			}
		}
	}

}

/*
 * Restarts playback in DiscoverFragment's video adapter on any message: autoPlayMode 0 resumes
 * playback, 1 plays the visible video, and other modes or a missing adapter do nothing.
 */
package com.torrotec.homepage;

import android.os.Handler;
import android.os.Message;

import com.torrotec.util.CommonUtil;

class RefreshHandler extends Handler
{
	final DiscoverFragment fragment;

	RefreshHandler(DiscoverFragment fragment)
	{
		this.fragment = fragment;
	}

	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		if (fragment.videoAdapter != null)
		{
			if (CommonUtil.autoPlayMode == 0)
			{
				fragment.videoAdapter.resumePlayback();
			}
			else if (1 == CommonUtil.autoPlayMode)
			{
				fragment.videoAdapter.playVisibleVideo();
			}
		}
	}
}

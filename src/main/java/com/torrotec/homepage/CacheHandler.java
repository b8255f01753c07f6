package com.torrotec.homepage;

import android.os.Handler;
import android.os.Message;

import com.torrotec.model.AdvertisementCache;

import java.util.ArrayList;

class CacheHandler extends Handler
{
	final TopicFragment fragment;

	CacheHandler(TopicFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Stores the advertisement list in the AdvertisementCache when it receives message 79; other
	 * message codes are ignored.
	 */
	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		
		int what = message.what;
		if (what == 79)
		{
			ArrayList advertisementInfoList = (ArrayList)message.obj;
			AdvertisementCache.getInstance().setAdvertisements(advertisementInfoList);
		}
	}
}

/*
 * Main-thread handler that takes lists delivered by message and places them in the shared
 * advertisement cache singleton, so other screens read them from there.
 */
package com.torrotec.homepage;

import android.os.Handler;
import android.os.Message;

import com.torrotec.model.AdvertisementCache;

import java.util.ArrayList;

/**
 * Stores the advertisement list carried by message 79 in the AdvertisementCache.
 */
class ListUpdateHandler extends Handler {
	final DiscoverFragment fragment;

	ListUpdateHandler(DiscoverFragment fragment) {
		this.fragment = fragment;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
			case 79 :
				// The unchecked cast throws ClassCastException if obj is not an ArrayList, and any
				// other what value falls through without effect.
				ArrayList advertisements = (ArrayList) message.obj;
				AdvertisementCache.getInstance().setAdvertisements(advertisements);
				break;
		}
	}
}

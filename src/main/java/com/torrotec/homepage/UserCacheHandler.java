/*
 * For what 79, stores msg.obj's list in the AdvertisementCache singleton, which HomeFragment
 * checks before loading ads. Other messages are ignored, and the fragment reference is unused.
 */
package com.torrotec.homepage;

import android.os.Handler;
import android.os.Message;

import com.torrotec.model.AdvertisementCache;

import java.util.ArrayList;

class UserCacheHandler extends Handler{
	final HomeFragment homeFragment;
	UserCacheHandler(HomeFragment fragment){
		homeFragment = fragment;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 79: {
			//主页广告
			ArrayList adList = (ArrayList)msg.obj;
			AdvertisementCache adCache = AdvertisementCache.getInstance();
			adCache.setAdvertisements(adList);
		
			break;
		  }
	
		default:
			break;
		}
	}

}

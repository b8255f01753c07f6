/*
 * Stores advertisement lists in the shared AdvertisementCache. A message with what 79 carries the
 * list in obj, which is cast to ArrayList and saved; every other code is ignored.
 */
package com.torrotec.homepage;

import android.os.Handler;
import android.os.Message;

import com.torrotec.model.AdvertisementCache;

import java.util.ArrayList;

class SaveListHandler extends Handler {
	
	final MyHomepageFragment owner;

	SaveListHandler(final MyHomepageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		int type = message.what;
	    switch (type) {
	    	case 79: {
	    		ArrayList advertisements = (ArrayList) message.obj;
	    		AdvertisementCache.getInstance().setAdvertisements(advertisements);
	    		break;
	    	}
	    	default: {
	    		break;
	    	}
	    }
	}
}

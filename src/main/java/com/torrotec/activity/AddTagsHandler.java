/*
 * Routes messages back to AddTagsActivity on the handler's thread: what 136 passes the message to
 * onTagsLoaded, 137 hides the tags container, and any other value is ignored.
 */
package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class AddTagsHandler extends Handler{
	final AddTagsActivity activity;
	AddTagsHandler(AddTagsActivity activity){
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 136:
			activity.onTagsLoaded(msg);
			break;
		case 137:
			activity.tagsContainer.setVisibility(View.GONE);
			break;
		}
	}
}

/*
 * Applies list loading results to PeopleListActivity and resets whichever pull-to-refresh end the
 * request came from.
 */
package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class PeopleListHandler extends Handler{
	final PeopleListActivity activity;
	 PeopleListHandler(PeopleListActivity activity){
		 this.activity = activity;
	 }
	
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 10:
			// arg2 20 pairs with the header and 19 with the footer; any other value resets
			// neither.
			if (msg.arg2 == 20) {
				activity.pullToRefreshView.resetHeader();
			} else if (msg.arg2 == 19) {
				activity.pullToRefreshView.resetFooter();
			}
			break;
		case 9:
			if (msg.arg2 == 20) {
				// Only the header case clears peopleList before the new users are passed on, so a
				// 19 result keeps the existing entries.
				activity.peopleList.clear();
				activity.pullToRefreshView.resetHeader();
			} else if (msg.arg2 == 19) {
				activity.pullToRefreshView.resetFooter();
			}
			ArrayList users = (ArrayList) msg.obj;
			activity.updatePeopleList(users);
			break;
		default:
			break;
		}
	}
}

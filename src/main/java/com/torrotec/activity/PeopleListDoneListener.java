/*
 * Closes the people list, returning RESULT_OK with an empty intent only when an adapter exists;
 * otherwise the caller gets the default cancelled result.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class PeopleListDoneListener implements OnClickListener{
	final PeopleListActivity activity;
	PeopleListDoneListener(PeopleListActivity activity){
		this.activity = activity;
	}
	
	public void onClick(View view) {
		if (activity.peopleAdapter != null) {
			Intent intent = new Intent();
			activity.setResult(Activity.RESULT_OK, intent);
		}
		activity.finish();
	}
}

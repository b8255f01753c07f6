/*
 * Closes the owning add-tags screen with a cancelled result and no data, so the caller receives
 * nothing back.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.view.View;

class AddTagsCancelListener implements View.OnClickListener {
	final AddTagsActivity owner;

	AddTagsCancelListener(AddTagsActivity addTagsActivity) {
		this.owner = addTagsActivity;
	}

	public void onClick(View v) {
		this.owner.setResult(Activity.RESULT_CANCELED, null);
		this.owner.finish();
	}
}

package com.torrotec.activity;

import android.view.View;

/**
 * Leaves the tag screen with result code 0 (RESULT_CANCELED) and no data.
 */
class AddTagsCancelListener implements View.OnClickListener {
	final AddTagsActivity owner;

	AddTagsCancelListener(AddTagsActivity addTagsActivity) {
		this.owner = addTagsActivity;
	}

	public void onClick(View v) {
		this.owner.setResult(0, null);
		this.owner.finish();
	}
}

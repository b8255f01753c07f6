/*
 * Keeps ModifyPersonalInfoActivity's gender icon and sexIndex in step with the spinner selection.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

import com.torrotec.R;

//选择性别
class GenderSelectedListener implements OnItemSelectedListener{
	final ModifyPersonalInfoActivity activity;
	GenderSelectedListener(ModifyPersonalInfoActivity activity){
		this.activity = activity;
	}
	public void onItemSelected(AdapterView<?> adapterView, View v, int position,
			long id) {
		// Positions 0 and 1 pick the icon; any other position keeps the old background but still
		// shows the icon and stores that position as sexIndex.
		if (0 == position) {
			activity.sexIcon.setBackgroundResource(R.drawable.bg_icon_man);
		} else if (1 == position) {
			activity.sexIcon.setBackgroundResource(R.drawable.bg_icon_woman);
		}
		activity.sexIcon.setVisibility(View.VISIBLE);
		activity.sexIndex = position;
	}

	/**
	 * Clearing the selection leaves the icon and sexIndex unchanged.
	 */
	public void onNothingSelected(AdapterView<?> adapterView) {
	}
}

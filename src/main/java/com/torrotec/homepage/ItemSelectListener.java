/*
 * Handles taps on the template list by marking the tapped entry as selected and loading its
 * template only when the index changes. The first entry is special. It drops the song, selects
 * template 1 instead, and opens the system picker for video content.
 */
package com.torrotec.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener {
	final HostFragment owner;

	ItemSelectListener(HostFragment owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is never stored as templateIndex. It maps to template 1, for example tapping
		// row 0 while templateIndex is 3 loads template 1.
		if (0 == position) {
			HostFragment.dropSong(this.owner, 10150);
			this.owner.templateAdapter.selectItem(1);
			this.owner.templateAdapter.notifyDataSetChanged();

			if (this.owner.templateIndex != 1) {
				this.owner.templateIndex = 1;
				this.owner.loadTemplate(1);
			}

			Intent intent = new Intent();
			intent.setType("video/*");
			intent.setAction("android.intent.action.GET_CONTENT");
			// The picked video comes back to the owner fragment's activity-result callback under
			// request code 666.
			this.owner.startActivityForResult(intent, 666);
		} else {
			this.owner.templateAdapter.selectItem(position);
			this.owner.templateAdapter.notifyDataSetChanged();
			// Skipping the reload when the index is unchanged avoids reloading a template that is
			// already active.
			if (this.owner.templateIndex != position) {
				this.owner.templateIndex = position;
				this.owner.loadTemplate(position);
			}
		}
	}
}

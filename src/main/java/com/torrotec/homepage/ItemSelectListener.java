package com.torrotec.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Position 0 opens a video picker; other positions select a template.
 */
class ItemSelectListener implements AdapterView.OnItemClickListener {
	final HostFragment outer;

	ItemSelectListener(HostFragment a) {
		this.outer = a;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (0 == position) {
			HostFragment.dropSong(this.outer, 10150);
			// Picking a video first switches to template 1, highlighting that entry rather than
			// position 0.
			this.outer.templateAdapter.selectItem(1);
			this.outer.templateAdapter.notifyDataSetChanged();

			// A template is loaded only when the index changes, which avoids reloading on a
			// repeated tap.
			if (this.outer.templateIndex != 1) {
				this.outer.templateIndex = 1;
				this.outer.loadTemplate(1);
			}

			Intent intent = new Intent();
			intent.setType("video/*");
			intent.setAction("android.intent.action.GET_CONTENT");
			// The result returns to onActivityResult with request code 666.
			this.outer.startActivityForResult(intent, 666);
		} else {
			this.outer.templateAdapter.selectItem(position);
			this.outer.templateAdapter.notifyDataSetChanged();
			if (this.outer.templateIndex != position) {
				this.outer.templateIndex = position;
				this.outer.loadTemplate(position);
			}
		}
	}
}

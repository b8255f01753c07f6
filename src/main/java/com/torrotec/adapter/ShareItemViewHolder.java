/*
 * Caches the title and icon views of one share_item row for reuse by getView.
 */
package com.torrotec.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ShareItemViewHolder {

	final ShareItemAdapter adapter;

	TextView titleView = null;
	ImageView iconView = null;

	ShareItemViewHolder(ShareItemAdapter shareitemadapter) {
		adapter = shareitemadapter;
	}
}

/*
 * Holds one song row's views together with its adapter, and its fields are filled from outside.
 */
package com.torrotec.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one song row.
 */
class SongViewHolder {
	final SongListAdapter adapter;
	TextView songNameView;
	TextView singerNameView;
	ImageView playTipView;
	Button listenButton;
	Button singingButton;

	SongViewHolder(SongListAdapter adapter) {
		this.adapter = adapter;
	}
}

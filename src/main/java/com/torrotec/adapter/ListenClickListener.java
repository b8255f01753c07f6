package com.torrotec.adapter;

import android.view.View;

import com.torrotec.model.FeedItem;

/**
 * Marks the row and plays the song's accompaniment as a preview.
 */
class ListenClickListener implements View.OnClickListener {
	final SongListAdapter adapter;
	private final FeedItem item;
	private final int position;

	ListenClickListener(SongListAdapter adapter, FeedItem item, int position) {
		this.adapter = adapter;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// The row is marked before the preview starts. The position was fixed when the listener
		// was made.
		adapter.selectSong(position);
		adapter.fragment.listenSong(item);
	}
}

/*
 * Lists FeedItem songs for a HostFragment. Rows are inflated from acc_song_list with the
 * fragment's activity and show the title, the content as singer name, and a play marker on the
 * selected song. Selection lives on the items: selectSong clears every item's flag, sets one, and
 * redraws the list. Each bind attaches new ListenClickListener and SingClickListener objects that
 * carry the item and its position.
 */
package com.torrotec.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.homepage.HostFragment;
import com.torrotec.model.FeedItem;

import java.util.Iterator;
import java.util.List;

public class SongListAdapter extends BaseAdapter {

	HostFragment fragment = null;
	private List songs = null;
	/**
	 * Package-private and never changed within this class; isSelectionEnabled only reports it.
	 */
	boolean selectionEnabled = false;

	public SongListAdapter(HostFragment fragment, List list) {
		this.fragment = fragment;
		this.songs = list;
	}

	/**
	 * Throws if songs is null or i is out of range. Otherwise exactly one song ends up selected
	 * before the rows are redrawn.
	 */
	public void selectSong(int i) {
		for (Iterator iterator = songs.iterator(); iterator.hasNext();) {
			FeedItem sog = (FeedItem) iterator.next();
			sog.setSelected(false);
		}
		((FeedItem) songs.get(i)).setSelected(true);
		notifyDataSetChanged();
	}

	public boolean isSelectionEnabled() {
		return selectionEnabled;
	}

	public int getCount() {
		return songs != null ? songs.size() : 0;
	}

	public Object getItem(int i) {
		return songs != null ? (FeedItem) songs.get(i) : null;
	}

	public long getItemId(int i) {
		return (long) i;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		SongViewHolder holder = null;
		FeedItem item = (FeedItem) getItem(position);
		if (convertView == null) {
			// Inflation uses the fragment's activity, so rows can only be created while the
			// fragment is attached.
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(
					R.layout.acc_song_list, null);
			holder = new SongViewHolder(this);
			holder.songNameView = (TextView) convertView
					.findViewById(R.id.songName);
			holder.singerNameView = (TextView) convertView
					.findViewById(R.id.singerName);
			holder.playTipView = (ImageView) convertView
					.findViewById(R.id.playTipImgView);
			holder.listenButton = (Button) convertView
					.findViewById(R.id.listenBtn);
			holder.singingButton = (Button) convertView
					.findViewById(R.id.singingBtn);
			convertView.setTag(holder);
		} else {
			holder = (SongViewHolder) convertView.getTag();
		}

		holder.songNameView.setText(item.getTitle());
		// The item's content field is shown in the singer name view.
		holder.singerNameView.setText(item.getContent());

		FeedItem feedItem = (FeedItem) songs.get(position);
		if (feedItem.isSelected()) {
			holder.playTipView.setVisibility(View.VISIBLE);
		} else {
			holder.playTipView.setVisibility(View.INVISIBLE);
		}

		holder.listenButton.setOnClickListener(new ListenClickListener(this, item, position));
		holder.singingButton.setOnClickListener(new SingClickListener(this, item, position));

		return convertView;
	}

}

/*
 * Shows share targets from three parallel arrays of resource ids (title strings, normal icons and
 * highlighted icons), all indexed by position. At most one target is selected at a time, held in
 * selectedStates. toggleSelection flips one entry and clears the rest, and getView picks the
 * highlighted icon for the selected entry. The caller refreshes the view after toggling.
 */
package com.torrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrotec.R;

public class ShareItemAdapter extends BaseAdapter {
	private Context context = null;
	private int[] titleIds = null;
	private int[] normalIcons = null;
	private int[] selectedIcons = null;
	/**
	 * Has six slots and getView indexes it by position, so the arrays are expected to hold at most
	 * six entries.
	 */
	private boolean[] selectedStates = new boolean[6];

	public ShareItemAdapter(Context context, int[] titles, int[] icons,
			int[] highlights) {
		titleIds = titles;
		normalIcons = icons;
		selectedIcons = highlights;
		this.context = context;
	}

	/**
	 * toggle the item at the specified position, deselect others.
	 * 
	 * @param position
	 *            position to toggle
	 * @return whether the item is selected
	 */
	public boolean toggleSelection(int position) {
		boolean status = false;

		// Example: with states [F,T,F,F,F,F], toggleSelection(1) leaves all false and returns
		// false, while toggleSelection(3) leaves only index 3 true and returns true. A position
		// outside 0 to 5 clears everything and returns false.
		for (int i = 0; i < selectedStates.length; ++i) {
			if (position == i) {
				selectedStates[position] = !selectedStates[position];
				status = selectedStates[position];
			} else {
				selectedStates[i] = false;
			}
		}

		return status;
	}

	@Override
	public int getCount() {
		return titleIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as a boxed Integer, since rows are described only by the
		// arrays.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		ShareItemViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.share_item, null);

			holder = new ShareItemViewHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.ItemText);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.ItemImage);

			convertView.setTag(holder);
		} else {
			holder = (ShareItemViewHolder) convertView.getTag();
		}

		holder.titleView.setText(context.getString(titleIds[index]));
		if (selectedStates[index]) {
			holder.iconView.setImageResource(selectedIcons[index]);
		} else {
			holder.iconView.setImageResource(normalIcons[index]);
		}

		return convertView;
	}

}

/*
 * Adapts a list of ArticleItem objects into icon buttons inflated from icon_button, reusing each
 * row through an IconButtonViewHolder tag. Selection is kept on the items themselves. selectItem
 * clears the hidden flag on every item and sets it on one, and getView shows the selectedView
 * marker only where that flag is set. setItems must be called before selectItem. selectItem does
 * not call notifyDataSetChanged, so the caller refreshes the grid afterwards.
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
import com.torrotec.model.ArticleItem;

import java.util.Iterator;
import java.util.List;

public class IconButtonAdapter extends BaseAdapter {
	private Context context = null;
	private List items = null;

	public IconButtonAdapter(Context context) {
		this.context = context;
	}

	/**
	 * select an item at the specified position, deselect others.
	 * 
	 * @param position
	 *            position to select
	 */
	public void selectItem(int position) {
		// Throws if items is null or position is out of range; after a successful call exactly one
		// item has the flag set.
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			ArticleItem item = (ArticleItem) iterator.next();
			item.setHidden(false);
		}

		((ArticleItem) items.get(position)).setHidden(true);
	}

	public void setItems(List items) {
		this.items = items;
	}

	public int getCount() {

		return items != null ? items.size() : 0;
	}

	public Object getItem(int position) {
		return items != null ? (ArticleItem) items.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		IconButtonViewHolder holder = null;
		ArticleItem item = (ArticleItem) getItem(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.icon_button, null);

			holder = new IconButtonViewHolder(this);
			holder.iconView = (ImageView) convertView.findViewById(R.id.btnIcon);
			holder.selectedView = (ImageView) convertView
					.findViewById(R.id.btnSelected);
			holder.textView = (TextView) convertView
					.findViewById(R.id.btnText);
			convertView.setTag(holder);
		} else {
			holder = (IconButtonViewHolder) convertView.getTag();
		}

		// The item's count value is used as a drawable resource id and its url as the label, so
		// both must hold those kinds of values.
		holder.iconView.setImageResource(item.getCount());
		holder.textView.setText(item.getUrl());
		// The hidden flag acts as the selection mark. For example, after selectItem(2), only row 2
		// shows selectedView and every other row hides it with GONE.
		if (((ArticleItem) items.get(position)).isHidden()) {
			holder.selectedView.setVisibility(View.VISIBLE);
		} else {
			holder.selectedView.setVisibility(View.GONE);
		}

		return convertView;
	}

}

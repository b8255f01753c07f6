/*
 * Holds the icon, selection marker and label views of one icon_button row so that getView skips
 * repeated findViewById lookups.
 */
package com.torrotec.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class IconButtonViewHolder {

	final IconButtonAdapter adapter;

	ImageView iconView = null;
	ImageView selectedView = null;
	TextView textView = null;

	public IconButtonViewHolder(IconButtonAdapter adt) {
		adapter = adt;
	}
}

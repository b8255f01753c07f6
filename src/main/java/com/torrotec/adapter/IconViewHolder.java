package com.torrotec.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the three views of one icon_button cell so that a recycled cell skips findViewById.
 */
public class IconViewHolder{
	
	final IconGridAdapter iconGridAdapter;
	ImageView icon;
	TextView label;
	ImageView selectedMark;
	public IconViewHolder(IconGridAdapter iconGridAdapter) {
		super();
		this.iconGridAdapter = iconGridAdapter;
	}
	
	
	
}

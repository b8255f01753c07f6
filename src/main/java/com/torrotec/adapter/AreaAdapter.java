package com.torrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.model.StringPair;

import java.util.List;

/**
 * Rows of the city picker: each item is a StringPair (name, code) and the row shows the name.
 * Province rows carry a mark on the right, since choosing one opens its cities.
 */
public class AreaAdapter extends BaseAdapter
{
	private Context context = null;
	private List items = null;
	private boolean provinceLevel = true;

	public AreaAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
	}

	/**
	 * This does not redraw; rows already shown keep their mark until the adapter is notified.
	 */
	public void setProvinceLevel(boolean provinceLevel)
	{
		this.provinceLevel = provinceLevel;
	}

	@Override
	public int getCount()
	{
		// A null list shows no rows.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return items != null ? (StringPair)items.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			convertView = LayoutInflater.from(this.context).inflate(R.layout.area_list_item, parent, false);
		}
		TextView nameText = (TextView)convertView.findViewById(R.id.areaNameTextView);
		nameText.setText(((StringPair)getItem(position)).getFirst());
		// The mark is set on every bind, 0 included, so a recycled row from the other level gains
		// or loses it correctly.
		nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, provinceLevel ? R.drawable.icon_area_more : 0, 0);
		return convertView;
	}
}

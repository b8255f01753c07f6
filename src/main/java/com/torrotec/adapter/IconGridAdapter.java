package com.torrotec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.model.ContentItem;

import java.util.List;

/**
 * Adapter for a grid of ContentItem icon buttons, each showing an image resource taken from
 * getPriority, a title and a check mark when checked. setItems shares the caller's list, and a
 * null list shows zero cells. toggleSelection changes only the checked flags, so the grid shows
 * the new state only after the caller refreshes it.
 */
public class IconGridAdapter extends BaseAdapter {
	/**
	 * Tracks the toggle state of the first item in type-4 lists. setItems does not reset it.
	 */
	private boolean allSelected=false;
	private Context context;
	private List items;
	
	public IconGridAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The rule is chosen by the tapped item's type. For any type other than 4 it is a single
	 * selection across all items. For type 4, position 0 toggles on its own and any other position
	 * makes a single selection among items 1 and up, leaving item 0 as it was. Example: in a
	 * type-4 list A, B, C, tapping B and then position 0 leaves both A and B checked.
	 */
	public void toggleSelection(int position){
		ContentItem itemNow=(ContentItem)items.get(position);
		// 类型4：首项单独切换，其余项单选
		if(itemNow.getType()!=4){
			// Clears every item, including item 0.
			for (ContentItem item : (List<ContentItem>)items) {
				item.setChecked(false);
			}
			itemNow.setChecked(true);
		}else{
			if(position!=0){
				for(int i=1;i<items.size();i++){
					((ContentItem)items.get(i)).setChecked(false);
				}
				itemNow.setChecked(true);
			}else{
				allSelected=!allSelected;
				((ContentItem)items.get(0)).setChecked(allSelected);
			}
		}
	}
	
	public void setItems(List items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		 return items != null ? (ContentItem) items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IconViewHolder holder = null;
		ContentItem item = (ContentItem)getItem(position);
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.icon_button, null);
			holder = new IconViewHolder(this);
			holder.icon = (ImageView)convertView.findViewById(R.id.btnIcon);
			holder.selectedMark=(ImageView)convertView.findViewById(R.id.btnSelected);
			holder.label= (TextView)convertView.findViewById(R.id.btnText);
			convertView.setTag(holder);
		}else{
			holder = (IconViewHolder)convertView.getTag();
		}
		// getPriority is used directly as a drawable resource id.
		holder.icon.setImageResource(item.getPriority());
		holder.label.setText(item.getTitle());
		if(((ContentItem)items.get(position)).isChecked()){	
			holder.selectedMark.setVisibility(View.VISIBLE);
		}else{
			holder.selectedMark.setVisibility(View.GONE);
		}
		return convertView;
	} 
}

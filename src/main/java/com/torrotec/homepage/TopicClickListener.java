/*
 * Opens TopicActivity for one grid image, passing the item's font name as title and topic as type.
 * The position is the cell index from bindClickListeners, which matches the item index because
 * fillTopicViews puts item i in cell i.
 */
package com.torrotec.homepage;

import android.content.Intent;
import android.view.View;

import com.torrotec.activity.TopicActivity;
import com.torrotec.model.SquareInfo;

import java.util.ArrayList;

class TopicClickListener implements View.OnClickListener
{
	final TopicFragment fragment;
	private final ArrayList items;
	private final int position;

	TopicClickListener(TopicFragment fragment, ArrayList items, int position)
	{
		this.fragment = fragment;
		this.items = items;
		this.position = position;
	}

	public void onClick(View view)
	{
		SquareInfo item = (SquareInfo) this.items.get(this.position);
		Intent intent = new Intent(fragment.getActivity(), TopicActivity.class);
		intent.putExtra("title", item.getFontName());
		intent.putExtra("type", "topic");
		fragment.startActivity(intent);
	}
}

package com.torrotec.homepage;

import android.content.Intent;
import android.view.View;

import com.torrotec.activity.TopicActivity;
import com.torrotec.model.SquareInfo;

import java.util.ArrayList;

class LabelClickListener implements View.OnClickListener
{
	final TopicFragment fragment;
	private final ArrayList items;
	private final int position;

	LabelClickListener(TopicFragment fragment, ArrayList items, int position)
	{
		this.fragment = fragment;
		this.items = items;
		this.position = position;
	}

	public void onClick(View view)
	{
		Intent intent = null;
		// Labels follow the imageTopicCount image items in the list, so position is offset by that
		// count to reach the matching item.
		SquareInfo item = (SquareInfo) this.items.get(fragment.imageTopicCount + this.position);
		intent = new Intent(fragment.getActivity(), TopicActivity.class);
		intent.putExtra("title", item.getFontName());
		intent.putExtra("type", "lable");
		fragment.startActivity(intent);
	}
}

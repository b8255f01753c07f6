/*
 * Click listener that PeopleListAdapter attaches to a row's follow button in mode 0. Each click
 * forwards the bound Singer, holder and position to the adapter's toggleFollow, which updates the
 * button and starts a FollowTask.
 */
package com.torrotec.adapter;

import android.view.View;

import com.torrotec.model.Singer;

class FocusModeZeroListener implements View.OnClickListener
{

	final PeopleListAdapter adapter;
	private final Singer person;
	private final PeopleViewHolder holder;
	private final int position;

	FocusModeZeroListener(PeopleListAdapter peoplelistadapter,
			Singer singer, PeopleViewHolder peopleviewholder, int position)
	{
		adapter = peoplelistadapter;
		person = singer;
		holder = peopleviewholder;
		this.position = position;
	}

	public void onClick(View view)
	{
		adapter.toggleFollow(person, holder, position);
	}
}

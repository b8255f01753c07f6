/*
 * Click listener that PeopleListAdapter attaches to a row's follow button in mode 2. Each click
 * passes the bound Singer, holder and position to toggleFollow, which flips the follow state and
 * starts the request.
 */
package com.torrotec.adapter;

import android.view.View;

import com.torrotec.model.Singer;

class FocusModeTwoListener implements View.OnClickListener {

	final PeopleListAdapter adapter;
	private final Singer person;
	private final PeopleViewHolder holder;
	private final int position;

	FocusModeTwoListener(PeopleListAdapter peoplelistadapter, Singer singer,
			PeopleViewHolder peopleviewholder, int position) {
		adapter = peoplelistadapter;
		person = singer;
		holder = peopleviewholder;
		this.position = position;
	}

	public void onClick(View view) {
		adapter.toggleFollow(person, holder, position);
	}
}

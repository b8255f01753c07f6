/*
 * Caches the avatar, name, signature and follow button of one people row; toggleFollow also edits
 * followButton through it.
 */
package com.torrotec.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.torrotec.view.RoundImageView;

class PeopleViewHolder {

	final PeopleListAdapter adapter;

	RoundImageView photo = null;
	TextView nameView = null;
	TextView signatureView = null;
	Button followButton = null;

	PeopleViewHolder(PeopleListAdapter peoplelistadapter) {
		adapter = peoplelistadapter;
	}
}

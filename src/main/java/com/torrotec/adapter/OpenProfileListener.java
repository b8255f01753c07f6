/*
 * Click listener on a people row's name. It opens TaPersonalHomepageActivity for the bound Singer,
 * passing nickname and uid under "username" and "getinfouid". The screen opens unless the user is
 * logged in and the uid is their own. The adapter's context is cast to Activity.
 */
package com.torrotec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrotec.activity.TaPersonalHomepageActivity;
import com.torrotec.model.Singer;
import com.torrotec.model.UserSession;

class OpenProfileListener implements View.OnClickListener
{

	final PeopleListAdapter adapter;
	private final Singer person;

	OpenProfileListener(PeopleListAdapter peoplelistadapter, Singer singer)
	{
		adapter = peoplelistadapter;
		person = singer;
	}

	public void onClick(View view)
	{
		UserSession usersession = UserSession.getInstance();
		int i = person.getUid();
		if (!usersession.isLoggedIn() || i != usersession.getUid())
		{
			Intent intent = new Intent(adapter.context,
					TaPersonalHomepageActivity.class);
			intent.putExtra("username", person.getNickName());
			intent.putExtra("getinfouid", i);
			((Activity) adapter.context).startActivity(intent);
		}
	}
}

/*
 * Click listener on a people row's avatar. It starts TaPersonalHomepageActivity with the Singer's
 * nickname as "username" and uid as "getinfouid". Logged-out users can open any homepage, but a
 * logged-in user tapping their own row gets nothing. The adapter's context must be an Activity.
 */
package com.torrotec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrotec.activity.TaPersonalHomepageActivity;
import com.torrotec.model.Singer;
import com.torrotec.model.UserSession;

class OpenHomepageListener implements View.OnClickListener
{

	final PeopleListAdapter adapter;
	private final Singer person;

	OpenHomepageListener(PeopleListAdapter peoplelistadapter, Singer singer)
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

/*
 * Click listener for a message row's nickname. It opens TaPersonalHomepageActivity with the
 * poster's nickname under "username" and getUidx under "getinfouid". The tap is ignored when the
 * logged-in user's uid matches the poster's. The adapter context is cast to Activity, so it must
 * be one.
 */
package com.torrotec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrotec.activity.TaPersonalHomepageActivity;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoInfo;

class MessageNameClickListener implements View.OnClickListener
{
	final MessageAdapter adapter;
	private final VideoInfo message;

	MessageNameClickListener( MessageAdapter messageadapter, VideoInfo videoinfo )
	{
		adapter = messageadapter;
		message = videoinfo;
	}

	public void onClick(View view)
	{
		UserSession usersession = UserSession.getInstance();
		int i = message.getUidx();
		if(!usersession.isLoggedIn() || i != usersession.getUid())
		{
			Intent intent = new Intent();
			intent.setClass(adapter.context, TaPersonalHomepageActivity.class);
			intent.putExtra("username", message.getNickname());
			intent.putExtra("getinfouid", message.getUidx());
			((Activity)adapter.context).startActivity(intent);
		}
	}
}

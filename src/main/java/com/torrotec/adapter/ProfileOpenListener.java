/*
 * Opens TaPersonalHomepageActivity for a video's author with the nickname and uid as extras,
 * unless the logged-in user is that author. A logged-out viewer always opens the page.
 */
package com.torrotec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrotec.activity.TaPersonalHomepageActivity;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoInfo;

class ProfileOpenListener implements View.OnClickListener {

	final VideoAdapter videoadapter;
	private final VideoInfo userVideo; 
	ProfileOpenListener(VideoAdapter videoadapter,VideoInfo userVideo) {
		super();
		this.videoadapter = videoadapter;
		this.userVideo = userVideo;
	} 
	
	@Override
	public void onClick(View v) {
		UserSession user = UserSession.getInstance();
		int uid = userVideo.getUidx();
		if(!user.isLoggedIn() || uid!=user.getUid()){
			Intent profileIntent = new Intent(videoadapter.context, TaPersonalHomepageActivity.class);
			profileIntent.putExtra("username", userVideo.getNickname());
			profileIntent.putExtra("getinfouid", userVideo.getUidx());
			((Activity) videoadapter.context).startActivity(profileIntent);
		}
		
	}

}

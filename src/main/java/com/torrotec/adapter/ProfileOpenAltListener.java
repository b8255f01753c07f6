/*
 * Opens TaPersonalHomepageActivity for a video's author, passing the "username" and "getinfouid"
 * extras. It opens when the viewer is logged out or is someone other than the author, and it does
 * nothing when the logged-in user taps their own video.
 */
package com.torrotec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrotec.activity.TaPersonalHomepageActivity;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoInfo;

class ProfileOpenAltListener implements View.OnClickListener {

	final VideoAdapter videoadapter;
	private final VideoInfo userVideo; 
	ProfileOpenAltListener(VideoAdapter videoadapter,VideoInfo userVideo) {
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

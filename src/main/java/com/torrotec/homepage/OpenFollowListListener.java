/*
 * Opens PeopleListActivity in follow mode (type 1), passing the logged-in user both as the profile
 * and as the viewer.
 */
package com.torrotec.homepage;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.torrotec.activity.PeopleListActivity;
import com.torrotec.model.UserSession;

class OpenFollowListListener implements OnClickListener {
	
	final MyHomepageFragment owner;

	OpenFollowListListener(final MyHomepageFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View v) {
		//跳转到关注列表
		Intent intent = new Intent(owner.getActivity(), PeopleListActivity.class);
		intent.putExtra("type", 1);//type=1点击我的关注，0点击我的粉丝
	    intent.putExtra("getinfouid", UserSession.getInstance().getUid());//需要用户信息的用户ID 
		intent.putExtra("getisfollosuid", UserSession.getInstance().getUid());//判断是否手机用户对getinfouid是否关注
		// The fans list uses the same code 1002, so the result alone does not tell which list was
		// opened.
		owner.startActivityForResult(intent, 1002);
	}
}

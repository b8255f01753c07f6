/*
 * Opens PeopleListActivity for the viewed user's follow list, with "type" 1, the viewed user's id
 * as "getinfouid" and the session uid as "getisfollosuid". Only the type differs from
 * FansListClickListener, which sends 0.
 */
package com.torrotec.activity;

import android.content.Intent;
import android.view.View;

import com.torrotec.model.UserSession;

class FollowListClickListener implements View.OnClickListener {

    final TaPersonalHomepageActivity activity;

    FollowListClickListener(TaPersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent followListIntent = new Intent(activity, PeopleListActivity.class);
        followListIntent.putExtra("type", 1);
        followListIntent.putExtra("getinfouid", activity.userId);
        followListIntent.putExtra("getisfollosuid", UserSession.getInstance().getUid());
        activity.startActivity(followListIntent);
    }

}

/*
 * Opens PeopleListActivity for the viewed user's fans. "type" 0 selects the list, "getinfouid"
 * carries the viewed user's id and "getisfollosuid" the session uid. FollowListClickListener
 * differs only in sending type 1.
 */
package com.torrotec.activity;

import android.content.Intent;
import android.view.View;

import com.torrotec.model.UserSession;

class FansListClickListener implements View.OnClickListener {

    final TaPersonalHomepageActivity activity;

    FansListClickListener(TaPersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent fansListIntent = new Intent(activity, PeopleListActivity.class);
        fansListIntent.putExtra("type", 0);
        fansListIntent.putExtra("getinfouid", activity.userId);
        fansListIntent.putExtra("getisfollosuid", UserSession.getInstance().getUid());
        activity.startActivity(fansListIntent);
    }

}

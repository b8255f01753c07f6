/*
 * Opens the commenter's personal homepage when a comment element is tapped, passing the comment's
 * nickname and uid as Intent extras.
 */
package com.torrotec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrotec.activity.TaPersonalHomepageActivity;
import com.torrotec.model.VideoComment;

class CommenterHomepageListener implements View.OnClickListener {
    final CommentListAdapter owner;
    private final VideoComment comment;

    CommenterHomepageListener(CommentListAdapter owner, VideoComment comment) {
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        // owner.context is cast to Activity before startActivity, so the adapter must hold an
        // Activity context or the tap throws ClassCastException.
        Intent otherintent = new Intent(owner.context, TaPersonalHomepageActivity.class);
        otherintent.putExtra("username", comment.getNickName());
        otherintent.putExtra("getinfouid", comment.getUid());
        ((Activity)owner.context).startActivity(otherintent);
    }
}

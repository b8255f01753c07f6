package com.torrotec.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torrotec.activity.VideoDetailsActivity;
import com.torrotec.model.VideoInfo;

/**
 * Opens the detail screen of the row's video; the counts come back as request 1099 to the list's
 * fragment, or to the activity when the list has none.
 */
class CommentClickListener implements View.OnClickListener {
    final VideoListAdapter owner;
    private final VideoInfo video;

    CommentClickListener(VideoListAdapter owner, VideoInfo video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.context, VideoDetailsActivity.class);
        Bundle mBundle = new Bundle();
        // VideoInfo must stay Serializable for putSerializable, and the detail screen reads it
        // back under "videoInfoObject".
        mBundle.putSerializable("videoInfoObject", video);
        intent.putExtras(mBundle);
        // Starting from the fragment sends the 1099 result to that fragment's onActivityResult.
        // The other branch casts the context, so the adapter's context must then be an Activity.
        if (owner.fragment != null) {
            owner.fragment.startActivityForResult(intent, 1099);
        } else {
            ((Activity) owner.context).startActivityForResult(intent, 1099);
        }
    }
}

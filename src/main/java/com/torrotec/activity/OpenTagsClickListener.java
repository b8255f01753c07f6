/*
 * Starts AddTagsActivity for a result and passes it the current tag text; the chosen tag comes
 * back to VideoSubmitActivity under request code 1.
 */
package com.torrotec.activity;

import android.content.Intent;
import android.view.View;

import com.torrotec.R;

class OpenTagsClickListener implements View.OnClickListener
{
    final VideoSubmitActivity activity;

    OpenTagsClickListener(VideoSubmitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Open tags selection activity
        Intent intent = new Intent(activity, AddTagsActivity.class);
        // Passed as a String, since AddTagsActivity reads it with getStringExtra.
        intent.putExtra("sTags", activity.tagsEdit.getText().toString());

        // Request code 1 identifies this reply, and the picker returns the tag under "LabelMsg".
        activity.startActivityForResult(intent, 1);
        // This call must come right after starting the activity to replace the enter transition
        // with the upward slide; 0 gives the outgoing screen no animation.
        activity.overridePendingTransition(R.anim.activity_up_animation, 0);
    }
}

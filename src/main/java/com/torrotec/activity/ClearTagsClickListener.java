/*
 * Empties VideoSubmitActivity's tag field, restores its placeholder hint from string resources,
 * and hides the clear-tags control.
 */
package com.torrotec.activity;

import android.view.View;

import com.torrotec.R;

class ClearTagsClickListener implements View.OnClickListener
{
    final VideoSubmitActivity activity;

    ClearTagsClickListener(VideoSubmitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Clear tag text
        activity.tagsEdit.setText("");
        activity.tagsEdit.setHint(activity.getResources().getString(
            R.string.addTags));

        // GONE also removes the control from layout, so it takes no space until shown again.
        activity.clearTagsLayout.setVisibility(View.GONE);
    }
}

/*
 * Returns the tapped tag from AddTagsActivity's list to the activity that started it for a result,
 * then closes the picker screen.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class AddTagsItemClickListener implements AdapterView.OnItemClickListener
{
    final AddTagsActivity activity;

    AddTagsItemClickListener(AddTagsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Each list row view is cast to a TextView, and its shown text becomes the tag, which is
        // also kept in selectedTag.
        activity.selectedTag = ((TextView)view).getText().toString();

        Intent intent = new Intent();
        // The caller reads the chosen tag back under the "LabelMsg" key.
        intent.putExtra("LabelMsg", activity.selectedTag);

        // Set result
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }
}

package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Returns a preset tag that is looked up by the button's view id.
 */
class TagButtonClickListener implements View.OnClickListener
{
    final AddTagsActivity activity;

    TagButtonClickListener(AddTagsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        // Each button's id must be its index in allTags, or the lookup goes out of range or picks the
        // wrong tag.
        activity.selectedTag = activity.allTags[view.getId()];

        Intent intent = new Intent();
        intent.putExtra("LabelMsg", activity.selectedTag);

        // Set result
        activity.setResult(Activity.RESULT_OK, intent);

        activity.finish();
    }
}

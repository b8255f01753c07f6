package com.torrotec.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * The adapter keeps the selection state; selectedPosition mirrors it, and -1 means no poster is
 * selected.
 */
class PosterSelectListener implements AdapterView.OnItemClickListener
{
    final VideoSubmitActivity activity;

    PosterSelectListener(VideoSubmitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        activity.selectedPosition = -1;

        // isSelected is read after the adapter has handled the tap, so tapping the chosen item
        // again clears it.
        if (activity.posterAdapter.toggleSelection(position) == true)
        {
            activity.selectedPosition = position;
        }

        // Notify that selection have been changed
        activity.posterAdapter.notifyDataSetChanged();
    }
}

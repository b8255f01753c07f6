package com.torrotec.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * The adapter keeps the selection state; selectedPosition mirrors it, and -1 means no share target is
 * selected.
 */
class ShareTargetSelectListener implements AdapterView.OnItemClickListener
{
    final VideoSubmitActivity activity;

    ShareTargetSelectListener(VideoSubmitActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // This is cleared before the toggle. If the tap turned the item off, nothing sets it
        // again, and -1 then means that no share target is chosen.
        activity.selectedPosition = -1;

        // isSelected is read after the adapter has handled the tap, so tapping the chosen item
        // again clears it.
        if (activity.shareAdapter.toggleSelection(position) == true)
        {
            activity.selectedPosition = position;
        }

        // Notify that selection have been changed
        activity.shareAdapter.notifyDataSetChanged();
    }
}

/*
 * Turns a tapped suggestion into a search: it stores the item's text as VideoSearchActivity's
 * keyword, then fires the search button as if the user had tapped it.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.AdapterView;

class SearchItemClickListener implements AdapterView.OnItemClickListener
{
    final VideoSearchActivity activity;

    SearchItemClickListener(VideoSearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // Find the selected keyword
        activity.keyword = parent.getItemAtPosition(position).toString();
        
        // performClick runs the button's own listener, so keyword must be set before this call.
        activity.searchButton.performClick();
    }
}

/*
 * Handles taps in the edit screen's item list. It toggles the tapped position in musicAdapter,
 * then acts on the item's type: it applies a filter, selects music or opens the music picker. It
 * refreshes the toolbar for every type except the picker's.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.AdapterView;

import com.torrotec.model.ContentItem;

class VideoEditItemClickListener implements AdapterView.OnItemClickListener {
    final VideoEditActivity activity;

    VideoEditItemClickListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.activity.musicAdapter.toggleSelection(position);
        this.activity.musicAdapter.notifyDataSetChanged();
        ContentItem mItem = (ContentItem) this.activity.musicAdapter.getItem(position);
        switch (mItem.getType()) {
            case 0:
                // The filter or music is reapplied only when the position differs from the stored
                // one, so tapping the current item again only toggles the adapter selection.
                if (this.activity.selectedFilter != position) {
                    this.activity.selectedFilter = position;
                    this.activity.applyFilter(position);
                    break;
                }
                break;
            case 1:
                if (this.activity.selectedMusic != position) {
                    this.activity.selectedMusic = position;
                    this.activity.selectMusic(position);
                    break;
                }
                break;
            case 4:
                this.activity.openMusicPicker(position);
                break;
        }
        if (mItem.getType() != 4) {
            this.activity.updateToolbar();
        }
    }
}

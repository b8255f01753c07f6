/*
 * Consumes every back key event, both press and release, on its view. When bottomSwitcher shows
 * child 1, it returns to child 0, clears focus and hides the comment input and expression panel.
 * Other keys return false and pass on.
 */
package com.torrotec.activity;

import android.view.KeyEvent;
import android.view.View;

class VideoBackKeyListener implements View.OnKeyListener {

    final VideoDetailsActivity activity;

    VideoBackKeyListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity.bottomSwitcher.getDisplayedChild() == 1) {
                activity.bottomSwitcher.setDisplayedChild(0);
                activity.commentInput.clearFocus();
                activity.commentInput.setVisibility(View.GONE);
                activity.hideExpressionPanel();
            }
            return true;
        }
        return false;
    }

}

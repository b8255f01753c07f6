package com.torrotec.activity;

import android.view.View;

/**
 * Tap handler that switches the input area back to the keyboard.
 */
class CommentInputClickListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    CommentInputClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // All input state lives in the activity; this listener only forwards the tap.
        this.activity.switchToKeyboard();
    }
}

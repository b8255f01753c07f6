/*
 * Closes the suggestion feedback screen by finishing it, with no result set and nothing submitted.
 */
package com.torrotec.activity;

import android.view.View;

class FeedbackCloseListener implements View.OnClickListener {
    final SuggestionFeedbackActivity owner;
    
    FeedbackCloseListener(SuggestionFeedbackActivity activity) {
        this.owner = activity;
    }

    public void onClick(View v) {
        this.owner.finish();
    }
}

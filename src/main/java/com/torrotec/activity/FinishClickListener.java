/*
 * Closes the topic screen on click without setting any result.
 */
package com.torrotec.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final TopicActivity activity;

    FinishClickListener(TopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}

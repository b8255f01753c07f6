/*
 * Hides any comment error text, then calls the activity's toggleInput.
 */
package com.torrotec.activity;

import android.view.View;

class SwitchInputClickListener implements View.OnClickListener {

    final VideoDetailsActivity activity;

    SwitchInputClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorText.setVisibility(View.GONE);
        activity.toggleInput();
    }

}

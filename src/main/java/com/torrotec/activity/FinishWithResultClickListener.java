/*
 * Closes the personal homepage with RESULT_OK and an intent with no extras, so the caller gets a
 * success result with no data on every press.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class FinishWithResultClickListener implements View.OnClickListener {

    final TaPersonalHomepageActivity activity;

    FinishWithResultClickListener(TaPersonalHomepageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Intent resultIntent = new Intent();
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();

    }
}

/*
 * Closes the text editor with RESULT_OK and an intent without the "themeText" extra that
 * TextEditSaveClickListener sets. Cancel and save therefore share the result code and differ only
 * in that extra.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class TextEditCancelClickListener implements View.OnClickListener {

    final TextEditActivity activity;

    TextEditCancelClickListener(TextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent resultIntent = new Intent();
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

}

/*
 * Returns the editor's current text to the caller under the "themeText" extra with RESULT_OK and
 * closes the editor. The text is passed as typed, with no trimming or length check.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class TextEditSaveClickListener implements View.OnClickListener {

    final TextEditActivity activity;

    TextEditSaveClickListener(TextEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent resultIntent = new Intent();
        resultIntent.putExtra("themeText", activity.textEdit.getText().toString());
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }

}

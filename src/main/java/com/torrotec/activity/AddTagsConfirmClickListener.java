/*
 * Checks the tag text typed on the add-tags screen and returns it to the caller. The text is
 * stored in the activity's pendingTags and measured with CommonUtil.getCharCount. Text that is too
 * long keeps the screen open with a red prompt. Otherwise it goes back as the "LabelMsg" extra of
 * a RESULT_OK intent and the screen closes.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.torrotec.R;
import com.torrotec.util.CommonUtil;

class AddTagsConfirmClickListener implements View.OnClickListener {

    final AddTagsActivity activity;

    AddTagsConfirmClickListener(AddTagsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pendingTags = activity.tagInput.getText().toString();
        int textCount = CommonUtil.getCharCount(activity.pendingTags);
        // The limit applies to getCharCount's result, not String.length(). A count of 21 keeps the
        // screen open, and the rejected text stays in pendingTags.
        if (textCount > 20) {
            activity.promptText.setText(activity.getResources().getString(R.string.addTagsError));
            activity.promptText.setTextColor(activity.getResources().getColor(R.color.red));
        } else {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("LabelMsg", activity.pendingTags);
            activity.setResult(Activity.RESULT_OK, resultIntent);
            activity.finish();
        }
    }
}

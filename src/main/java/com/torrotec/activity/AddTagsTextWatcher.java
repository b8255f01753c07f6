/*
 * Watches the tag input and keeps AddTagsActivity in step after each edit. It copies the field
 * into pendingTags. Non-empty text enables Finish, turns its text white and passes the text to
 * onSearchChanged; empty text resets the views.
 */
package com.torrotec.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.torrotec.R;

class AddTagsTextWatcher implements TextWatcher {
    final AddTagsActivity activity;

    AddTagsTextWatcher(AddTagsActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
        // Reads tagInput rather than the Editable argument, so pendingTags holds the whole field,
        // and an emptied field gives the empty string rather than null.
        this.activity.pendingTags = this.activity.tagInput.getText().toString();
        if (!TextUtils.isEmpty(this.activity.pendingTags)) {
            this.activity.finishButton.setEnabled(true);
            this.activity.finishButton.setTextColor(this.activity.getResources().getColor(R.color.white));
            // This branch sets no visibility, so views hidden by the empty branch stay hidden
            // unless onSearchChanged changes them.
            this.activity.onSearchChanged(this.activity.pendingTags);
            return;
        }
        // Empty input restores the tag view: hides the match list and prompt, shows
        // title and tags, and disables Finish.
        this.activity.matchList.setVisibility(View.GONE);
        this.activity.titleText.setVisibility(View.VISIBLE);
        this.activity.tagsContainer.setVisibility(View.VISIBLE);
        this.activity.promptText.setVisibility(View.GONE);
        this.activity.finishButton.setEnabled(false);
        this.activity.finishButton.setTextColor(this.activity.getResources().getColor(R.color.btn_disabled));
    }
}

package com.torrotec.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Hides the error under the feedback text once the user edits it again.
 */
class SuggestionTextWatcher implements TextWatcher {
	final SuggestionFeedbackActivity owner;

	SuggestionTextWatcher(SuggestionFeedbackActivity activity) {
		this.owner = activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// This runs on every change, deletions included, so any edit hides the tip. Nothing here
		// shows it again.
		owner.suggestionTipsText.setVisibility(View.GONE);
	}

	public void afterTextChanged(Editable s) {
	}
}

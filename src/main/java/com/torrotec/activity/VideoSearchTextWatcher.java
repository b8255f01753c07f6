/*
 * Switches the search button's label and colour as the field changes: blank text shows 取消 in
 * black, anything else 搜索 in blue. VideoSearchClickListener compares against these exact labels,
 * so the two must match.
 */
package com.torrotec.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.torrotec.R;

class VideoSearchTextWatcher implements TextWatcher {
    final VideoSearchActivity activity;

    VideoSearchTextWatcher(VideoSearchActivity activity) {
        this.activity = activity;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads searchInput rather than s, and trims it, so spaces alone count as empty.
        String input = this.activity.searchInput.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            this.activity.searchButton.setTextColor(this.activity.getResources().getColor(R.color.black));
            this.activity.searchButton.setText("取消");
            return;
        }
        this.activity.searchButton.setTextColor(this.activity.getResources().getColor(R.color.blue));
        this.activity.searchButton.setText("搜索");
    }
}

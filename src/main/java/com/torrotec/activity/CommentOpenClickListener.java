/*
 * Opens the comment input on the video details screen for a logged-in account, or shows a
 * not-logged-in toast otherwise.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.Toast;

import com.torrotec.R;

class CommentOpenClickListener implements View.OnClickListener {

    final VideoDetailsActivity activity;

    CommentOpenClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.accountInfo.isLoggedIn()) {
            // If the heart tab is checked, clicking the comment radio button first switches the
            // list to comments before the input opens.
            if (R.id.heartRadioButton == activity.tabGroup.getCheckedRadioButtonId()) {
                activity.commentRadio.performClick();
            }
            activity.showCommentInput();
        } else {
            Toast.makeText(activity, "您还没有登录，不能发表评论！", Toast.LENGTH_SHORT).show();
        }
    }

}

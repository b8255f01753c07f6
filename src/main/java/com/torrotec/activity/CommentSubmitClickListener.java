/*
 * Validates and posts a comment from the video details screen. The trimmed text is checked for
 * emptiness, for length with CommonUtil.getCharCount and with CommonUtil.isLegalText, and each
 * failure shows errorText. Text that passes is sent only when a network type is known and the
 * account is logged in. It goes through an ApiRequestTask built with code 17 that replies to the
 * activity's taskHandler, and the input bar is then collapsed.
 */
package com.torrotec.activity;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.torrotec.R;
import com.torrotec.task.ApiRequestTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.NetworkUtil;

class CommentSubmitClickListener implements View.OnClickListener {

    final VideoDetailsActivity activity;

    CommentSubmitClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.lastInput = activity.commentInput.getText().toString().trim();
        // Input that is empty after trimming is ignored without a message, and any earlier error
        // is hidden.
        if (TextUtils.isEmpty(activity.lastInput) || activity.lastInput == "") {
            activity.errorText.setVisibility(View.GONE);
            return;
        }
        int textCount = CommonUtil.getCharCount(activity.lastInput);
        if (textCount > 280) {
            activity.errorText.setText(activity.getResources().getString(R.string.commentErrorText));
            activity.errorText.setVisibility(View.VISIBLE);
        } else {
            if (!CommonUtil.isLegalText(activity.lastInput)) {
                activity.errorText.setText(activity.getResources().getString(R.string.commentErrorIllegalText));
                activity.errorText.setVisibility(View.VISIBLE);
            } else {
                if (activity.errorText.getVisibility() == View.VISIBLE) {
                    // 若提示框显示，则将其隐藏
                    activity.errorText.setVisibility(View.GONE);
                }
                // When the network type is -1 or the account is logged out, the click ends here
                // with the error hidden and no message shown.
                if (NetworkUtil.networkType != -1) {
                    if (activity.accountInfo.isLoggedIn()) {
                        activity.lastInput = "";
                        // lastInput is read again from the input view through getInputText and
                        // then normalized, so the text sent is the normalized one, not the trimmed
                        // value validated above.
                        activity.lastInput = CommonUtil.getInputText(activity.commentInput);
                        activity.lastInput = CommonUtil.normalizeText(activity.lastInput);
                        // Only one comment request runs at a time: an earlier task that is still
                        // running is cancelled before the field is replaced.
                        if (activity.requestTask != null && activity.requestTask.getStatus() == AsyncTask.Status.RUNNING) {
                            activity.requestTask.cancel(true);
                        }
                        activity.requestTask = new ApiRequestTask(activity.taskHandler, 17);
                        activity.requestTask.setCommentAPI(activity.video.getVid(), activity.accountInfo.getUid(), activity.lastInput, activity.accountInfo.getPassword());
                        activity.requestTask.execute();

                        // Switching bottomSwitcher back to child 0 matches what the back-key
                        // listener does when child 1 is shown. The keyboard is hidden using the
                        // input's window token before the input itself is set to GONE.
                        activity.bottomSwitcher.setDisplayedChild(0);
                        activity.commentInput.clearFocus();
                        activity.inputManager.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), 0);
                        activity.commentInput.setVisibility(View.GONE);
                        activity.hideExpressionPanel();

                    }
                }
            }
        }
    }

}

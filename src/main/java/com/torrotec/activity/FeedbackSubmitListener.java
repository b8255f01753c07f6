/*
 * Validates a suggestion and sends it. The text must be non-empty and at most 480 by getCharCount,
 * and the email must be blank or pass the activity's isValidEmail. Sending uses a fresh
 * FeedbackTask on the activity's handler, and only happens when more than three seconds have
 * passed since the last valid tap and a network is present.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.Toast;

import com.torrotec.model.UserSession;
import com.torrotec.task.FeedbackTask;
import com.torrotec.util.CommonUtil;
import com.torrotec.util.NetworkUtil;

class FeedbackSubmitListener implements View.OnClickListener {
    final SuggestionFeedbackActivity owner;
    
    FeedbackSubmitListener(SuggestionFeedbackActivity activity) {
        this.owner = activity;
    }

    public void onClick(View v) {
        String msgInfo = this.owner.suggestionInput.getText().toString().trim();
        if (msgInfo == null || msgInfo.isEmpty()) {
            this.owner.suggestionTipsText.setText("请输入您对本产品的意见或建议!");
            this.owner.suggestionTipsText.setVisibility(View.VISIBLE);
            return;
        }
        int messageLen = CommonUtil.getCharCount(msgInfo);
        if (messageLen > 480) {
            this.owner.suggestionTipsText.setText("字数超出限制，最多可输入240个!");
            this.owner.suggestionTipsText.setVisibility(View.VISIBLE);
            return;
        }
        String emailInfo = this.owner.emailInput.getText().toString().trim();
        if (emailInfo == null || emailInfo.isEmpty() || this.owner.isValidEmail(emailInfo)) {
            // Taps within three seconds send nothing and show nothing. Because lastSendTime is
            // reset below on every tap that passes validation, even throttled or offline ones,
            // rapid repeated taps keep the window closed.
            if (System.currentTimeMillis() - this.owner.lastSendTime > 3000) {
                if (NetworkUtil.networkType != -1) {
                    // Cancelling first means only the newest feedback task is kept running and
                    // referenced by the activity.
                    CommonUtil.cancelTask(this.owner.feedbackTask);
                    this.owner.feedbackTask = new FeedbackTask(this.owner.handler);
                    UserSession userSession = UserSession.getInstance();
                    this.owner.feedbackTask.submitFeedback(userSession.getUid(), msgInfo, emailInfo);
                    this.owner.feedbackTask.execute(new Void[0]);
                } else {
                    Toast.makeText(this.owner, "当前无网络连接", Toast.LENGTH_SHORT).show();
                }
            }
            this.owner.lastSendTime = System.currentTimeMillis();
            return;
        }
        this.owner.emailErrorTipsText.setText("请检查您的邮箱格式是否正确!");
        this.owner.emailErrorTipsText.setVisibility(View.VISIBLE);
    }
}

/*
 * Handles feedback result messages. Code 81 thanks the user and closes the screen. Code 82 shows a
 * failure toast and keeps the screen open so the text can be sent again. Other codes are ignored.
 */
package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FeedbackResultHandler extends Handler {
    final SuggestionFeedbackActivity owner;
    
    FeedbackResultHandler(SuggestionFeedbackActivity activity) {
        this.owner = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 81) {
            Toast.makeText(this.owner, "反馈成功，非常感谢您的宝贵意见！", Toast.LENGTH_SHORT).show();
            this.owner.finish();
        } else if (msg.what == 82) {
            Toast.makeText(this.owner, "提交意见失败", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Applies background results to the video details screen, chosen by msg.what. List messages carry
 * the new total in arg1, a mode in arg2 and an ArrayList in obj. Other messages record a posted
 * comment or a like, or show a failure toast. Count changes set dataChanged, which
 * VideoDetailsExitListener reads to decide whether to return the counts.
 */
package com.torrotec.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torrotec.R;
import com.torrotec.model.UserSession;

import java.util.ArrayList;

/**
 * Runs on the thread it was created on, and every branch touches activity views, so it must be
 * created on the UI thread.
 */
class VideoDetailsHandler extends Handler {
    final VideoDetailsActivity activity;

    VideoDetailsHandler(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 15:
                // The label and stored count change only when arg1 differs. For example, with 12
                // stored, an arg1 of 13 shows 13评论 and sets dataChanged, while an arg1 of 12
                // changes neither.
                if (this.activity.video.getCommentNum() != msg.arg1) {
                    this.activity.commentRadio.setText(String.valueOf(msg.arg1) + "评论");
                    this.activity.video.setCommentNum(msg.arg1);
                    this.activity.dataChanged = true;
                }
                // arg2 of 20 empties the list before obj is passed on, 19 keeps the existing
                // entries, and any other value resets neither refresh view.
                if (msg.arg2 == 20) {
                    this.activity.comments.clear();
                    this.activity.commentRefresh.resetHeader();
                } else if (msg.arg2 == 19) {
                    this.activity.commentRefresh.resetFooter();
                }
                this.activity.appendComments((ArrayList) msg.obj);
                return;
            case 16:
                // Only the refresh view chosen by arg2 is reset; the list and the count stay as
                // they were.
                if (msg.arg2 == 20) {
                    this.activity.commentRefresh.resetHeader();
                    return;
                } else if (msg.arg2 == 19) {
                    this.activity.commentRefresh.resetFooter();
                    return;
                } else {
                    return;
                }
            case 27:
                if (this.activity.video.getGoodNum() != msg.arg1) {
                    this.activity.dataChanged = true;
                    this.activity.video.setGoodNum(msg.arg1);
                    this.activity.heartRadio.setText(String.valueOf(msg.arg1) + "赞");
                }
                if (msg.arg2 == 20) {
                    this.activity.hearts.clear();
                    this.activity.heartRefresh.resetHeader();
                } else if (msg.arg2 == 19) {
                    this.activity.heartRefresh.resetFooter();
                }
                this.activity.appendHearts((ArrayList) msg.obj);
                return;
            case 28:
                if (msg.arg2 == 20) {
                    this.activity.heartRefresh.resetHeader();
                    return;
                } else if (msg.arg2 == 19) {
                    this.activity.heartRefresh.resetFooter();
                    return;
                } else {
                    return;
                }
            case 53:
                // The input is cleared only on this success path, so after a failed post the text
                // stays in the field for a retry.
                this.activity.addComment(this.activity.lastInput);
                this.activity.commentInput.setText("");
                this.activity.dataChanged = true;
                return;
            case 54:
                Toast.makeText(this.activity, "发表评论失败，请重试！", Toast.LENGTH_SHORT).show();
                return;
            case 63:
                this.activity.heartButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.heart_icon_sel));
                // Both counts rise by one locally rather than taking a total from the message; for
                // example, 7 becomes 8 and the label shows 8赞.
                this.activity.video.setGoodNum(this.activity.video.getGoodNum() + 1);
                this.activity.video.setPraiseCount(this.activity.video.getPraiseCount() + 1);
                this.activity.heartRadio.setText(String.valueOf(this.activity.video.getGoodNum()) + "赞");
                this.activity.dataChanged = true;
                // The session's follow number is replaced only when arg2 is positive.
                if (msg.arg2 > 0) {
                    UserSession.getInstance().setFollowNum(msg.arg2);
                    return;
                }
                return;
            case 64:
                Toast.makeText(this.activity, "点赞失败，请重试！", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}

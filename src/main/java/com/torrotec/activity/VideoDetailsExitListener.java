/*
 * Handles the exit tap on the video details screen. When dataChanged is set, it returns the
 * video's comment count, id, good count and praise count to the caller. It then hides the soft
 * keyboard and finishes.
 */
package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class VideoDetailsExitListener implements View.OnClickListener {
    final VideoDetailsActivity activity;

    VideoDetailsExitListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.dataChanged) {
            Intent intent = new Intent();
            intent.putExtra("comNum", this.activity.video.getCommentNum());
            intent.putExtra("nVid", this.activity.video.getVid());
            intent.putExtra("nGoodNum", this.activity.video.getGoodNum());
            intent.putExtra("nPraiseCount", this.activity.video.getPraiseCount());
            // When nothing changed no result is set, so the caller gets
            // RESULT_CANCELED.
            this.activity.setResult(Activity.RESULT_OK, intent);
        }
        // inputManager may still be null here, so the keyboard is hidden only when a manager was
        // obtained earlier.
        if (this.activity.inputManager != null) {
            this.activity.inputManager.hideSoftInputFromWindow(this.activity.commentInput.getWindowToken(), 0);
        }
        this.activity.finish();
    }
}

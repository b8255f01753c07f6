/*
 * Switches the video details list between comments and hearts. Selecting hearts loads them only
 * while heartAdapter is empty. Any earlier heartTask is cancelled, and an ApiRequestTask with code
 * 9 requests hearts for the session uid and the video's vid, replying to taskHandler. Until data
 * fills the adapter, each reselection starts a new request; choosing comments only swaps
 * visibility.
 */
package com.torrotec.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.torrotec.R;
import com.torrotec.model.UserSession;
import com.torrotec.task.ApiRequestTask;
import com.torrotec.util.CommonUtil;

class VideoCommentTabListener implements RadioGroup.OnCheckedChangeListener {

    final VideoDetailsActivity activity;

    VideoCommentTabListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.commentRadioButton) {
            activity.commentRefresh.setVisibility(View.VISIBLE);
            activity.heartRefresh.setVisibility(View.GONE);
        } else if (checkedId == R.id.heartRadioButton) {
            activity.commentRefresh.setVisibility(View.GONE);
            activity.heartRefresh.setVisibility(View.VISIBLE);
            if (activity.heartAdapter.isEmpty()) {
                CommonUtil.cancelTask(activity.heartTask);
                activity.heartTask = new ApiRequestTask(activity.taskHandler, 9);
                activity.heartTask.setSlideVideoAPI(UserSession.getInstance().getUid(), activity.video.getVid(), 1, 20, 20);
                activity.heartTask.execute();
            }

        }
    }

}

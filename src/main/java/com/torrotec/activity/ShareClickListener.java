/*
 * Opens the share dialog for the current video, passing its vid, picture URL, nickname and video
 * URL. Gravity and window animation are set on the dialog's window before show(), so it appears at
 * the bottom with videoShareDialogAnimation.
 */
package com.torrotec.activity;

import android.view.Gravity;
import android.view.View;

import com.torrotec.R;
import com.torrotec.dialog.ShareDialog;

class ShareClickListener implements View.OnClickListener {

    final VideoDetailsActivity activity;

    ShareClickListener(VideoDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ShareDialog shareDialog = new ShareDialog(activity, R.style.videoShareDialog, activity.video.getVid(), activity.video.getVideoPicUrl(),
                activity.video.getNickname(), activity.video.getVideoUrl());
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.getWindow().setWindowAnimations(R.style.videoShareDialogAnimation);
        shareDialog.show();
    }

}

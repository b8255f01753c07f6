/*
 * Opens the share dialog for the current video with its vid, picture URL, nickname and video URL,
 * anchored at the window bottom with the videoShareDialog animation. The values are read at tap
 * time, so the dialog uses whichever video the activity holds then.
 */
package com.torrotec.activity;

import android.view.Gravity;
import android.view.View;

import com.torrotec.R;
import com.torrotec.dialog.ShareDialog;

class VideoShareClickListener implements View.OnClickListener {
    final SingleVideoPlayActivity owner;
    
    VideoShareClickListener(SingleVideoPlayActivity activity) {
        this.owner = activity;
    }

    public void onClick(View view) {
        ShareDialog shareDialog = new ShareDialog(this.owner, R.style.videoShareDialog, this.owner.video.getVid(), this.owner.video.getVideoPicUrl(), this.owner.video.getNickname(), this.owner.video.getVideoUrl());
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.getWindow().setWindowAnimations(R.style.videoShareDialogAnimation);
        shareDialog.show();
    }
}

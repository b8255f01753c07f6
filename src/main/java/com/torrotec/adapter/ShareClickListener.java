/*
 * Builds a new ShareDialog for every tap from the video's id, cover URL, description and video
 * URL, and shows it sliding in at the bottom of the screen.
 */
package com.torrotec.adapter;

import android.view.Gravity;
import android.view.View;

import com.torrotec.R;
import com.torrotec.dialog.ShareDialog;
import com.torrotec.model.VideoInfo;

/**
 * Opens the share dialog at the bottom of the screen for the row's video.
 */
class ShareClickListener implements View.OnClickListener {
    final VideoListAdapter owner;
    private final VideoInfo video;

    ShareClickListener(VideoListAdapter owner, VideoInfo video) {
        this.owner = owner;
        this.video = video;
    }

    @Override
    public void onClick(View view) {
        ShareDialog shareDialog = new ShareDialog(owner.context, R.style.videoShareDialog, video.getVid(), video.getVideoPicUrl(), video.getDescriptions(), video.getVideoUrl());
        // Gravity and animation are set on the window before show so the first appearance already
        // uses them.
        shareDialog.getWindow().setGravity(Gravity.BOTTOM);
        shareDialog.getWindow().setWindowAnimations(R.style.videoShareDialogAnimation);
        shareDialog.show();
    }
}

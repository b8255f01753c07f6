/*
 * Validates the video description, then shows a blocking progress dialog and starts
 * VideoUploadTask with the user id, tags, description, location, file path and title. The task is
 * given activity.submitHandler to report progress and results. Description errors stay inline in
 * errorText, and a video file of 100 KB or less gets a toast instead of an upload. The progress
 * views built here are stored on the activity so the handler can update them.
 */
package com.torrotec.activity;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torrotec.R;
import com.torrotec.model.UserSession;
import com.torrotec.task.VideoUploadTask;
import com.torrotec.util.CommonUtil;

import java.io.File;

class SubmitClickListener implements View.OnClickListener
{
    final VideoSubmitActivity activity;

    SubmitClickListener(VideoSubmitActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Submit click event
     */
    @Override
    public void onClick(View view)
    {
        // Validate description
        String sDes = CommonUtil.getInputText(activity.descriptionEdit);
        // Illegal text stops the submission before any dialog is created, and the error line is
        // indented to line up with the description box.
        if (!CommonUtil.isLegalText(sDes))
        {
            activity.errorText.setPadding(
                activity.descriptionEdit.getLeft(), 0, 0, 0);
            activity.errorText.setText(activity.getResources().getString(
                R.string.commentErrorIllegalText));
            activity.errorText.setVisibility(View.VISIBLE);
            return;
        }
        
        // The limit uses CommonUtil.getCharCount, so a count of 281 is rejected and 280 is
        // accepted.
        if (CommonUtil.getCharCount(sDes) > 280)
        {
            activity.errorText.setPadding(
                activity.descriptionEdit.getLeft(), 0, 0, 0);
            activity.errorText.setText(activity.getResources().getString(
                R.string.subErrorText));
            activity.errorText.setVisibility(View.VISIBLE);
            return;
        }
        
        // INVISIBLE rather than GONE keeps the error line's space, so the layout does not shift.
        activity.errorText.setVisibility(View.INVISIBLE);
        
        // Create progress dialog
        activity.progressDialog =
            new Dialog(activity, R.style.Dialog_Xiu);
        activity.progressDialog
            .setContentView(R.layout.finish_record_processing_progress);

        WindowManager.LayoutParams layoutParams =
            activity.progressDialog.getWindow()
            .getAttributes();
        // The size is converted from dp to pixels: on a screen with density 2.0, 240 by 80 becomes
        // 480 by 160.
        layoutParams.width =
            (int)(240 * activity.getResources().getDisplayMetrics().density);
        layoutParams.height =
            (int)(80 * activity.getResources().getDisplayMetrics().density);
        layoutParams.gravity = Gravity.CENTER;
        activity.progressDialog.getWindow().setAttributes(layoutParams);

        // Neither Back nor an outside tap can close the dialog during the upload; SubmitHandler
        // enables both again on failure.
        activity.progressDialog.setCancelable(false);
        activity.progressDialog
            .setCanceledOnTouchOutside(false);

        // findViewById on the dialog finds these views only because setContentView ran above.
        activity.progressTitle =
            (TextView)activity.progressDialog
                .findViewById(R.id.processingProgressTitle);
        activity.progressText =
            (TextView)activity.progressDialog
                .findViewById(R.id.processingProgressTextView);
        activity.progressBar =
            (ProgressBar)activity.progressDialog
                .findViewById(R.id.processingProgressbar);

        activity.progressDialog.show();

        // Set progress title text
        activity.progressTitle.setText(activity.getResources().getString(
            R.string.processingProgressTitleText));

        // Set progress percentage
        activity.progressText.setText("0%");

        // Set progress bar
        activity.progressBar.setProgress(0);

        // Check recorded video size
        long resultLength = new File(activity.videoPath).length();
        // 100 * 1024 is 102400 bytes. A file of that size or smaller, or a missing file whose
        // length is 0, takes the failure branch.
        if (resultLength > 100 * 1024)
        {
            // The uid is passed as its decimal String.
            int uid = UserSession.getInstance().getUid();
            // This path does not dismiss the dialog; it stays up until a message to submitHandler
            // closes it or unlocks it.
            new VideoUploadTask(activity, activity.submitHandler,
                String.valueOf(uid), activity.tagsEdit.getText().toString(),
                sDes, activity.locationText.getText()
                .toString(), activity.videoPath, activity.videoTitle).execute();
        }
        else
        {
            // Failed to record video
            Toast.makeText(activity, "视频数据异常，无法发布",
                Toast.LENGTH_SHORT).show();

            // Dismiss progress dialog
            activity.progressDialog.dismiss();
        }
    }
}

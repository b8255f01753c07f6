/*
 * Exports the edited video off the UI thread behind a processing dialog that outside taps cannot
 * close. The background step encodes the recorded frames and picks the audio source. With index 1
 * it muxes that audio straight with the video; otherwise it first mixes it with the chosen song.
 * Afterwards the dialog is dismissed and resultPath is shown if set. The raw AsyncTask overrides
 * only cast and forward to the typed methods.
 */
package com.torrotec.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.model.ContentItem;
import com.torrotec.util.AppPaths;
import com.torrotec.util.AVProcessing;
import com.torrotec.util.CommonUtil;

class VideoEditExportTask extends AsyncTask {
    final VideoEditActivity activity;
    private int selectedIndex = 0;
    private TextView progressText = null;
    private ProgressBar progressBar = null;
    private Dialog processDialog = null;

    VideoEditExportTask(VideoEditActivity activity) {
        this.activity = activity;
    }

    protected Void processInBackground(Integer... params) {
        String audioPath;
        // The first parameter is the music index, so at least one Integer must be passed to
        // execute.
        this.selectedIndex = params[0].intValue();
        // Progress is only ever 0 or 100, and onProgress ignores it, so the dialog's hidden
        // progress text and bar are never shown.
        publishProgress(new Integer[]{0});
        this.activity.encodeRecordedFrames();
        // useRecordedFile chooses between audioPath and seedAudioPath as the source.
        if (this.activity.useRecordedFile) {
            audioPath = this.activity.audioPath;
        } else {
            audioPath = this.activity.seedAudioPath;
        }
        if (this.selectedIndex == 1) {
            // durationMs is scaled by 0.001 for the duration argument, so 15000 becomes 15.0.
            AVProcessing.muxAVFile(audioPath, this.activity.inputVideoPath, this.activity.exportPath, this.activity.durationMs * 0.001d);
        } else {
            // Every index other than 1, including 0, is read from musicList, so it must be a valid
            // position there.
            ContentItem musicItem = (ContentItem) this.activity.musicList.get(this.selectedIndex);
            String songPath = musicItem.getFooter();
            // The mix goes to a new temp file in AppPaths.tempDir, which is then muxed with
            // inputVideoPath.
            String mixedPath = CommonUtil.createTempFilePath("mixer_inc_music", ".mp4", AppPaths.tempDir);
            AVProcessing.mixAudioWithSong(audioPath, songPath, mixedPath);
            AVProcessing.muxAVFile(mixedPath, this.activity.inputVideoPath, this.activity.exportPath, this.activity.durationMs * 0.001d);
        }
        publishProgress(new Integer[]{100});
        return null;
    }

    protected void onFinished(Void result) {
        this.processDialog.dismiss();
        // This task never sets resultPath; when it is null the dialog just closes.
        if (this.activity.resultPath != null) {
            this.activity.showResult(this.activity.resultPath);
            this.activity.resultView.setVisibility(View.GONE);
        }
    }

    protected void onProgress(Integer... progress) {
    }

    @Override // android.os.AsyncTask
    protected Object doInBackground(Object[] params) {
        return processInBackground((Integer[]) params);
    }

    @Override // android.os.AsyncTask
    protected void onPostExecute(Object result) {
        onFinished((Void) result);
    }

    @Override // android.os.AsyncTask
    protected void onPreExecute() {
        this.processDialog = new Dialog(this.activity, R.style.Dialog_Xiu);
        this.processDialog.setContentView(R.layout.finish_record_processing_progress);
        Window dialogWindow = this.processDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sizes are in dp scaled by screen density; for example, at density 2.0 the dialog is 480
        // by 160 pixels.
        lp.width = (int) (240.0f * this.activity.getResources().getDisplayMetrics().density);
        lp.height = (int) (80.0f * this.activity.getResources().getDisplayMetrics().density);
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        this.processDialog.setCanceledOnTouchOutside(false);
        this.progressText = (TextView) this.processDialog.findViewById(R.id.processingProgressTextView);
        this.progressBar = (ProgressBar) this.processDialog.findViewById(R.id.processingProgressbar);
        this.progressText.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.GONE);
        this.processDialog.show();
    }

    @Override // android.os.AsyncTask
    protected void onProgressUpdate(Object[] values) {
        onProgress((Integer[]) values);
    }
}

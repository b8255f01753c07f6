/*
 * Finishes a recording session in the background. It stops capture and encodes the saved audio
 * frames into the session's audio file. It then mixes and muxes audio with video, depending on
 * whether a music track is set or on record mode 0 or 1, and shows percent progress in a modal
 * dialog. Afterwards, on the UI thread, it splits the session's video frame list at empty-frame
 * markers, resamples each run toward the count the recording duration implies, and starts
 * VideoEditActivity with the list and file paths.
 */
package com.torrotec.util;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torrotec.R;
import com.torrotec.activity.VideoEditActivity;

import java.util.ArrayList;
import java.util.List;

class RecordFinishTask extends AsyncTask<Void, Integer, Void> {
	final AudioRecorder recorder;
	private TextView progressText = null;
	private ProgressBar progressBar = null;
	private Dialog progressDialog = null;

	RecordFinishTask(AudioRecorder session) {
		recorder = session;
	}

	protected void onPreExecute() {
		progressDialog = new Dialog(recorder.callback.getActivity(), R.style.Dialog_Xiu);
		progressDialog.setContentView(R.layout.finish_record_processing_progress);
		Window mWindow = progressDialog.getWindow();
		WindowManager.LayoutParams lpParams = mWindow.getAttributes();
		// The dialog is 240 by 80 density-independent pixels, converted to pixels with the screen
		// density.
		lpParams.width = (int) (240 * recorder.callback.getResources().getDisplayMetrics().density);
		lpParams.height = (int) (80 * recorder.callback.getResources().getDisplayMetrics().density);
		lpParams.gravity = Gravity.CENTER;
		mWindow.setAttributes(lpParams);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

		progressText = (TextView) progressDialog.findViewById(R.id.processingProgressTextView);
		progressBar = (ProgressBar) progressDialog.findViewById(R.id.processingProgressbar);
		progressDialog.show();
	}

	protected void updateProgress(Integer... progresses) {
		progressText.setText(progresses[0] + "%");
		progressBar.setProgress(progresses[0]);
	}

	protected void onProgressUpdate(Integer... progresses) {
		updateProgress(progresses);
	}

	protected Void exportVideo(Void... nothing) {
		publishProgress(1);
		// Clearing ready ends the audio read loop, which then stops and releases the recorder.
		recorder.ready = false;
		recorder.callback.stopRecording();
		recorder.callback.setRecordState(3);
		byte[] byteBuffer = new byte[recorder.bufferSize];

		// Encodes at 44100 Hz and 1 channel, the rate and mono layout the capture thread records
		// with.
		AVProcessing.initAudioEncode(recorder.audioPath, 44100, 1);

		int max = recorder.audioFrames.size();
		for (int i = 0; i < max; i++) {

			int handle = recorder.audioFrames.get(i);
			// Zero handles are skipped. Progress runs from 1 to at most 85 across the frames, so
			// frame 50 of 100 publishes 43.
			if (handle != 0) {
				AVProcessing.copyFrameData(handle, byteBuffer, recorder.bufferSize);
				AVProcessing.encodeAudioFrame(byteBuffer, recorder.bufferSize);
				publishProgress((int) (85 * (0.0f + i) / max) + 1);
			}
		}

		AVProcessing.uninitAudioEncode();

		// A non-empty music path takes precedence over the record mode. The mixed file replaces
		// the raw encoded file, which is deleted, and becomes the audioPath sent to the editor.
		if (!recorder.callback.getMusicPath().equals("")) {

			String audioFile = CommonUtil.createTempFilePath("mixer_acc_music", ".mp4", AppPaths.tempDir);

			String musicPath = recorder.callback.getMusicPath();

			AVProcessing.mixAudioWithSong(recorder.audioPath, musicPath, audioFile);

			AVProcessing.deleteFile(recorder.audioPath);

			publishProgress(90);

			AVProcessing.muxAVFile(audioFile, recorder.videoSeedPath, recorder.outputPath, 20.150000000000002);
			recorder.audioPath = audioFile;

		} else if (recorder.callback.getRecordMode() == 0) {
			AVProcessing.muxAVFile(recorder.audioPath, recorder.videoSeedPath, recorder.outputPath, 10.15);
		} else if (recorder.callback.getRecordMode() == 1) {

			String videoTmpFile = CommonUtil.getFolderPath("template/temp") + "t_extract_video.mp4";
			String audioTmpFile = CommonUtil.getFolderPath("template/temp") + "t_extract_audio.mp4";

			String templatePath = recorder.callback.getTemplateFilePath();

			// The extract length is the duration plus 100, scaled by 0.001, so a duration of 15000
			// gives 15.1.
			AVProcessing.extractAVFile(templatePath, videoTmpFile, audioTmpFile, (recorder.callback.getRecordDuration() + 100) * 0.001);

			publishProgress(88);

			String tmpFile = CommonUtil.getFolderPath("template/temp") + "t_mixer_audio.mp4";

			AVProcessing.mixAudioWithSong2(recorder.audioPath, audioTmpFile, tmpFile, 0.3);

			publishProgress(95);

			AVProcessing.muxAVFile(tmpFile, videoTmpFile, recorder.outputPath, 59.85);

			recorder.audioPath = tmpFile;
		}
		// With no music and a record mode other than 0 or 1, no muxing runs, and only the encoded
		// audio file exists.
		publishProgress(100);
		return null;
	}

	protected void onPostExecute(Void nothing) {
		progressDialog.dismiss();

		float mSpeedToStandard;
		// The expected frame count is the duration divided by 66.6, so 10000 gives 150.
		// mSpeedToStandard is its ratio to the frames actually captured.
		int standardTotalFrames = (int) (recorder.callback.getRecordDuration() / 66.6f);
		int localTotalFrames = 0;

		List<List<Integer>> segments = new ArrayList<List<Integer>>();
		List<Integer> segment = new ArrayList<Integer>();

		// A run is stored only when an emptyFrame closes it, so frames after the last marker are
		// not kept.
		for (Integer i : recorder.videoFrames) {
			if (i != recorder.emptyFrame) {
				segment.add(i);
				localTotalFrames++;

			} else {
				if (segment.size() != 0) {
					segments.add(segment);

				}
				segment = new ArrayList<Integer>();
			}
		}

		mSpeedToStandard = (standardTotalFrames * 1.0f) / (localTotalFrames);

		// resample each segment to the standard frame count
		segments = evenConversion(segments, mSpeedToStandard);

		// pendingFrames is refilled in place and then cast to ArrayList for the intent extra, so
		// it must be an ArrayList instance.
		recorder.pendingFrames.clear();
		for (List<Integer> list : segments) {

			recorder.pendingFrames.addAll(list);

		}

		Intent videoEditIntent = new Intent(recorder.callback.getActivity(), VideoEditActivity.class);

		videoEditIntent.putExtra("recordMode", recorder.callback.getRecordMode());
		videoEditIntent.putExtra("videoFrameRate", recorder.callback.getVideoFrameRate());
		videoEditIntent.putExtra("audioFilePath", recorder.audioPath);
		videoEditIntent.putExtra("audioSeedFilePath", recorder.audioSeedPath);
		videoEditIntent.putExtra("videoSeedFilePath", recorder.videoSeedPath);
		videoEditIntent.putExtra("tmpOutputFilePath", recorder.outputPath);
		videoEditIntent.putIntegerArrayListExtra("videoFrameList", (ArrayList<Integer>) recorder.pendingFrames);

		recorder.callback.getActivity().startActivityForResult(videoEditIntent, 666);

	}

	// Picks frames at even steps so each segment gets size * multiple frames, then appends the separator
	private List<List<Integer>> evenConversion(List<List<Integer>> frameList, float multiple) {
		List<List<Integer>> result = new ArrayList<List<Integer>>();
		for (List<Integer> ints : frameList) {
			List<Integer> resampled = new ArrayList<Integer>();
			int listSize = ints.size();
			// 4 frames at a multiple of 1.5 give targetLength 6 and source indices 0, 0, 1, 2, 2,
			// 3. The product is truncated, so a run can come out one frame short.
			float target = listSize * multiple;

			int targetLength = (int) target;
			for (int i = 0; i < targetLength; i++) {
				float mult = (i * 1.0f) / targetLength;
				int sourceIndex = (int) (mult * listSize);
				if (sourceIndex >= listSize)
					sourceIndex = listSize - 1;
				int frame = ints.get(sourceIndex);

				resampled.add(frame);
			}
			resampled.add(recorder.emptyFrame);
			result.add(resampled);
		}

		return result;
	}

	protected Void doInBackground(Void... params) {
		return exportVideo(params);
	}

}

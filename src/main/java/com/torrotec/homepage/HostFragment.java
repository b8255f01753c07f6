/*
 * Runs a recording screen: it opens the camera preview, lets the user pick an accompaniment song
 * or a template video, records in segments and hands the take to the AudioRecorder to finish. A 50
 * ms MSG_TICK loop on panelHandler starts in onResume and stops in onPause. Each tick checks
 * whether the recorder has begun a segment, starts or resumes the music, and moves the progress
 * view until the limit is reached. recordedTime sums the finished segments, segmentStart marks the
 * running one (0 when none), and recordLimit is the template length in template mode (recordMode
 * 1) or the progress view's duration otherwise. Finished downloads come back through
 * downloadHandler to onDownloaded. Calls from worker threads (stopRecording, reportError) post to
 * panelHandler instead of touching views.
 */
package com.torrotec.homepage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torrotec.R;
import com.torrotec.activity.MainActivity;
import com.torrotec.adapter.IconButtonAdapter;
import com.torrotec.adapter.SongListAdapter;
import com.torrotec.model.ArticleItem;
import com.torrotec.model.FeedItem;
import com.torrotec.model.TypedItem;
import com.torrotec.service.MusicPlayerService;
import com.torrotec.task.VoiceInfoTask;
import com.torrotec.util.AppPaths;
import com.torrotec.util.AudioRecorder;
import com.torrotec.util.ClipListParser;
import com.torrotec.util.CommonUtil;
import com.torrotec.view.CameraHelper;
import com.torrotec.view.LyricsView;
import com.torrotec.view.RecordProgressView;
import com.torrotec.view.VideoWindowView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The record tab: camera preview, song (accompaniment and lyrics) or template choice, recording
 * in held or tapped segments, and the hand-over to RecordFinishTask and the editor.
 */
public class HostFragment extends Fragment implements View.OnClickListener, MediaPlayer.OnPreparedListener {

	/** PanelMessageHandler codes: the recording tick, a stop from a worker thread, an error prompt. */
	static final int MSG_TICK = 1;
	static final int MSG_STOPPED = 2;
	static final int MSG_ERROR = 3;

	AudioRecorder audioRecorder = null;
	CameraHelper cameraHelper = null;
	/**
	 * Set in onCreateView to the same object as cameraHelper, so both names refer to one helper.
	 */
	CameraHelper flashController = null;
	int cameraId = 0;
	boolean flashOn = false;
	View flashButton = null;
	View flashView = null;
	int mode = 0;
	int state = 0;
	private volatile int recordState = 0;

	Dialog promptDialog = null;
	boolean promptShowing = false;
	private TextView promptText = null;
	private View promptDiscardButton = null;
	private View promptKeepButton = null;

	/**
	 * expandButton, panelView and lyricsTab are set to the same views as menuButton, menuPanel and
	 * lyricsButton.
	 */
	View menuButton = null;
	View expandButton = null;
	boolean panelExpanded = false;
	View menuPanel = null;
	View panelView = null;
	View lyricsButton = null;
	View lyricsTab = null;
	List lyricsItems = new ArrayList();
	ListView lyricsListView = null;
	SongListAdapter lyricsAdapter = null;
	PopupWindow lyricsPopup = null;
	LyricsView lyricsView = null;
	RecordProgressView progressView = null;
	View recordButton = null;
	/**
	 * Milliseconds from finished segments only; a running segment is added when onRecordAction
	 * ends it.
	 */
	int recordedTime = 0;
	/**
	 * uptimeMillis at which tick first saw the current segment, or 0 between segments; tick and
	 * setRecordingState both rely on 0 meaning idle.
	 */
	private long segmentStart = 0;
	volatile boolean musicCompleted = true;
	volatile boolean playerReady = false;
	MediaPlayer mediaPlayer = null;
	android.view.Surface surface = null;
	private VideoWindowView templatePreview = null;

	List templates = new ArrayList();
	IconButtonAdapter templateAdapter = null;
	/**
	 * Index 1 means recording without a template (see loadTemplate); a download is only applied
	 * when it matches this index.
	 */
	int templateIndex = 1;
	View templateButton = null;
	View templateContainer = null;
	View loadingView = null;
	boolean previewVisible = false;
	View dropDownAnchor = null;
	PopupWindow dropDownPopup = null;

	Handler downloadHandler = null;
	private Handler panelHandler = null;
	private PlaybackReceiver playbackReceiver = null;

	/**
	 * An empty musicPath means no song is chosen; tick and loadTemplate test its length.
	 */
	private String musicPath = "";
	private int recordMode = 0;
	private String templateFilePath = "";
	private int templateDuration = 0;
	/** The song waiting for its download: sung (true) or listened to (false) once it is here. */
	private boolean pendingSing = false;

	public HostFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.record_layout, container, false);
		// The folders that the song and template downloads are written to.
		CommonUtil.createDirectory(AppPaths.rootDir + "acc_music/");
		CommonUtil.createDirectory(AppPaths.voiceDir);
		CommonUtil.createDirectory(AppPaths.videoDir);
		downloadHandler = new MessageHandler(this);
		panelHandler = new PanelMessageHandler(this);
		playbackReceiver = new PlaybackReceiver(this);

		// The camera delivers to this recorder; setRecordingState later swaps in a new one and
		// re-points the camera to it.
		audioRecorder = new AudioRecorder(this);
		cameraHelper = new CameraHelper((android.view.SurfaceView) view.findViewById(R.id.cameraPreview), audioRecorder);
		flashController = cameraHelper;
		flashButton = view.findViewById(R.id.flashButton);
		flashView = flashButton;
		flashButton.setOnClickListener(new ToggleFlashListener(this));
		view.findViewById(R.id.switchCameraButton).setOnClickListener(new CameraSwitchClickListener(this));

		dropDownAnchor = view.findViewById(R.id.moreButton);
		dropDownAnchor.setOnClickListener(new ShowDropDownListener(this));
		View morePopup = inflater.inflate(R.layout.record_more_popup, null);
		morePopup.findViewById(R.id.scanButton).setOnClickListener(new ScanClickListener(this));
		dropDownPopup = new PopupWindow(morePopup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		menuButton = view.findViewById(R.id.menuButton);
		expandButton = menuButton;
		menuButton.setOnClickListener(new TogglePanelListener(this));
		menuPanel = view.findViewById(R.id.menuPanel);
		panelView = menuPanel;

		lyricsButton = view.findViewById(R.id.lyricsButton);
		lyricsTab = lyricsButton;
		lyricsButton.setOnClickListener(new LyricsLoadClickListener(this));
		View songPopup = inflater.inflate(R.layout.record_lyrics_popup, null);
		lyricsListView = (ListView) songPopup.findViewById(R.id.lyricsListView);
		songPopup.findViewById(R.id.lyricsCloseButton).setOnClickListener(new PopupDismissClickListener(this));
		lyricsAdapter = new SongListAdapter(this, lyricsItems);
		lyricsPopup = new PopupWindow(songPopup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		lyricsPopup.setOnDismissListener(new PopupDismissListener(this));
		lyricsView = (LyricsView) view.findViewById(R.id.lyricsView);

		templateButton = view.findViewById(R.id.templateButton);
		templateButton.setOnClickListener(new ShowTemplatesListener(this));
		templateContainer = view.findViewById(R.id.templateContainer);
		loadingView = view.findViewById(R.id.loadingView);
		templateAdapter = new IconButtonAdapter(getActivity());
		templateAdapter.setItems(templates);
		GridView templateGrid = (GridView) view.findViewById(R.id.templateGrid);
		templateGrid.setAdapter(templateAdapter);
		templateGrid.setOnItemClickListener(new ItemSelectListener(this));
		templatePreview = (VideoWindowView) view.findViewById(R.id.templatePreview);

		progressView = (RecordProgressView) view.findViewById(R.id.progressView);
		// Starts at the no-song limit of 10150 ms; singSong switches to 20150 and loadTemplate to
		// the template's length.
		progressView.setDuration(10150, 20150);
		recordButton = view.findViewById(R.id.recordButton);
		recordButton.setOnTouchListener(new PressTouchListener(this));
		view.findViewById(R.id.recordTapButton).setOnClickListener(new RecordToggleClickListener(this));
		view.findViewById(R.id.finishButton).setOnClickListener(new ClickActionListener(this));
		view.findViewById(R.id.discardButton).setOnClickListener(this);

		// One dialog serves both the discard question (onClick) and error prompts
		// (dispatchMessage); each resets the text, the discard button's visibility and the keep
		// button's listener before showing it.
		promptDialog = new Dialog(getActivity());
		promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		promptDialog.setContentView(R.layout.record_prompt_dialog);
		promptText = (TextView) promptDialog.findViewById(R.id.promptText);
		promptDiscardButton = promptDialog.findViewById(R.id.promptDiscardButton);
		promptDiscardButton.setOnClickListener(new DismissClickListener(this));
		promptKeepButton = promptDialog.findViewById(R.id.promptKeepButton);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so each resume/pause pair balances the
		// receiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.torrotec.service.MUSIC_CURRENT_TIME");
		filter.addAction("com.torrotec.service.MUSIC_DURATION");
		filter.addAction("com.torrotec.service.MUSIC_COMPLETION");
		getActivity().registerReceiver(playbackReceiver, filter);
		// A fresh player each resume, because onPause releases the previous one and nulls the
		// field.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		playerReady = true;
		// Starts the tick loop; dispatchMessage reposts MSG_TICK every 50 ms until onPause removes
		// it.
		panelHandler.sendEmptyMessage(MSG_TICK);
		if (!isHidden()) {
			resumePreview();
		}
	}

	/** A hidden tab lets go of the camera like a paused one. */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			// Ends a running segment first so its time is added to recordedTime before playback
			// and camera stop.
			if (audioRecorder.isRecording()) {
				onRecordAction(2);
			}
			stopPlayback();
			new CameraStopTask(this).execute();
		} else {
			resumePreview();
		}
	}

	@Override
	public void onPause() {
		// The segment is closed before the tick loop stops and the player is released; otherwise
		// the last segment's time would be lost.
		if (audioRecorder.isRecording()) {
			onRecordAction(2);
		}
		stopPlayback();
		panelHandler.removeMessages(MSG_TICK);
		getActivity().unregisterReceiver(playbackReceiver);
		playerReady = false;
		// The field is nulled so stopPlayback, loadTemplate and collapseTemplates skip the
		// released player.
		mediaPlayer.release();
		mediaPlayer = null;
		new CameraStopTask(this).execute();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		audioRecorder.release();
		super.onDestroyView();
	}

	/** The discard button asks before a recording is thrown away. */
	@Override
	public void onClick(View v) {
		// Asks only when something was recorded and no segment is running; otherwise the button
		// does nothing.
		if (recordedTime > 0 && !audioRecorder.isRecording()) {
			promptText.setText("放弃本次录制?");
			promptDiscardButton.setVisibility(View.VISIBLE);
			promptKeepButton.setOnClickListener(new ResetPlaybackClickListener(this));
			promptShowing = true;
			promptDialog.show();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The template preview loops until the player is reset.
		mp.setLooping(true);
		mp.start();
	}

	/**
	 * Request 666 brings back both the template video picked from the gallery (with its uri) and
	 * the editor, after which a new recording starts from scratch.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != 666) {
			return;
		}
		// A result with a uri is a template video from the gallery; no uri means the editor came
		// back, and the session is cleared.
		Uri uri = data == null ? null : data.getData();
		if (uri != null) {
			if (resultCode == android.app.Activity.RESULT_OK && uri.getPath() != null) {
				templateFilePath = uri.getPath();
				// Gallery videos get the fixed maximum of 59850 ms, since they have no clip list
				// to measure.
				templateDuration = 59850;
				recordMode = 1;
				musicPath = "";
				progressView.setDuration(59850, 59850);
			}
		} else {
			audioRecorder.clearFrames();
			musicPath = "";
			recordMode = 0;
			templateFilePath = "";
			lyricsView.setLyricsPath("");
			new ReleaseTask(this).execute();
			// A "PERSON_VIEW" extra selects tab 4 and any other non-null value tab 0; without the
			// extra the tab stays.
			String view = data == null ? null : data.getStringExtra("view");
			if (view != null && getActivity() instanceof MainActivity) {
				((MainActivity) getActivity()).selectTab("PERSON_VIEW".equals(view) ? 4 : 0);
			}
		}
	}

	// ---------------------------------------------------------------- camera

	void resumePreview() {
		// Opens only when closed, so repeated resume and unhide calls do not reopen the camera.
		if (!cameraHelper.isOpen()) {
			cameraHelper.open(cameraId);
		}
	}

	// ---------------------------------------------------------------- recording

	/** 0 = record button pressed, 1 = released, 2 = stopped by a tap. */
	void onRecordAction(int action) {
		if (action == 0) {
			// A press is ignored once the limit is reached. tick is called at once so music and
			// progress begin without waiting for the next 50 ms tick.
			if (recordedTime < recordLimit()) {
				audioRecorder.startRecording();
				tick();
			}
		} else if (audioRecorder.isRecording()) {
			audioRecorder.stopRecording();
			// Example: recordedTime 4000, segment seen at uptime 100000 and stopped at 103500,
			// which gives 7500.
			recordedTime += (int) (SystemClock.uptimeMillis() - segmentStart);
			segmentStart = 0;
			progressView.setProgress(recordedTime);
			progressView.setAVRecording(false);
			// The song pauses at every segment end; tick resumes it when the next segment starts.
			sendMusicCommand(MusicPlayerService.ACTION_PAUSE);
			if (recordedTime >= recordLimit()) {
				new AlertDialog.Builder(getActivity()).setMessage("录制时间已到")
						.setPositiveButton("完成", new ConfirmDialogClickListener(this))
						.setNegativeButton("取消", null).create().show();
			}
		}
	}

	/** Follows the recorder: a segment that has started (held or tapped) gets music and progress. */
	private void tick() {
		if (audioRecorder.isRecording()) {
			long now = SystemClock.uptimeMillis();
			// The first tick of a segment locks the choices and starts the music, then only
			// progress is updated.
			if (segmentStart == 0) {
				segmentStart = now;
				setRecordingState(true);
				progressView.setAVRecording(true);
				if (musicPath.length() > 0) {
					// The first segment plays the song from the beginning; later ones resume it
					// where the last segment paused it.
					if (recordedTime == 0) {
						playMusic(musicPath);
					} else {
						sendMusicCommand(MusicPlayerService.ACTION_RESUME);
					}
				}
			}
			// Example: recordedTime 7500 and 2000 ms into the segment gives 9500, under a 10150
			// limit; at 2650 ms the total reaches 10150 and the segment is stopped.
			int total = recordedTime + (int) (now - segmentStart);
			progressView.setProgress(total);
			if (total >= recordLimit()) {
				// Unselects the record button before ending the segment, as a release would.
				recordButton.setSelected(false);
				onRecordAction(2);
			}
		}
	}

	private int recordLimit() {
		return recordMode == 1 ? templateDuration : progressView.getDuration();
	}

	/** Finishes the recording: RecordFinishTask encodes, mixes and opens the editor. */
	void confirm() {
		// A running segment is closed first so its time counts in the check below.
		if (audioRecorder.isRecording()) {
			onRecordAction(2);
		}
		if (recordedTime == 0) {
			Toast.makeText(getActivity(), "请先录制视频", Toast.LENGTH_SHORT).show();
			return;
		}
		audioRecorder.finishRecording();
	}

	void discardRecording() {
		audioRecorder.clearFrames();
		musicPath = "";
		stopPlayback();
		// With musicPath cleared, the reset length is the template's in template mode or the
		// no-song 10150 ms otherwise.
		new ResetTask(this, recordMode == 1 ? templateDuration : 10150).execute();
	}

	/** While recording the song and template choices are locked; a finished session gets a new recorder. */
	void setRecordingState(boolean recording) {
		// In the shown code only tick calls this with true; the false branch serves callers that
		// end a session.
		menuButton.setEnabled(!recording);
		lyricsButton.setEnabled(!recording);
		templateButton.setEnabled(!recording);
		if (!recording) {
			segmentStart = 0;
			progressView.setProgress(0);
			// A new recorder starts the next session with no frames, and the camera callback must
			// move to it, or frames would keep going to the old one.
			audioRecorder = new AudioRecorder(this);
			cameraHelper.setCallback(audioRecorder);
		}
	}

	void setLyricsPath(String path) {
		lyricsView.setLyricsPath(path);
	}

	void dispatchMessage(Message msg) {
		switch (msg.what) {
			case MSG_TICK:
				tick();
				// Reposted after each tick, so the loop runs until onPause removes MSG_TICK.
				panelHandler.sendEmptyMessageDelayed(MSG_TICK, 50);
				break;
			case MSG_STOPPED:
				stopPlayback();
				break;
			case MSG_ERROR:
				promptText.setText((String) msg.obj);
				// Error prompts hide the discard button and give the keep button a listener that
				// resets the recording.
				promptDiscardButton.setVisibility(View.GONE);
				promptKeepButton.setOnClickListener(new ConfirmResetClickListener(this));
				promptShowing = true;
				promptDialog.show();
				break;
		}
	}

	public void reportError(int code, String message) {
		// Usable from any thread: the code goes in arg1 and the text in obj, and dispatchMessage
		// shows the text.
		panelHandler.obtainMessage(MSG_ERROR, code, 0, message).sendToTarget();
	}

	public int getResolutionMode() {
		return 0;
	}

	/** Called by RecordFinishTask off the UI thread. */
	public void stopRecording() {
		panelHandler.sendEmptyMessage(MSG_STOPPED);
	}

	public void setRecordState(int recordState) {
		this.recordState = recordState;
	}

	public String getMusicPath() {
		return musicPath;
	}

	public int getRecordMode() {
		return recordMode;
	}

	public String getTemplateFilePath() {
		return templateFilePath;
	}

	public int getRecordDuration() {
		return recordedTime;
	}

	public int getVideoFrameRate() {
		return 15;
	}

	// ---------------------------------------------------------------- music and songs

	private void sendMusicCommand(String action) {
		// Commands reach MusicPlayerService as startService intents carrying the action.
		Intent intent = new Intent(getActivity(), MusicPlayerService.class);
		intent.setAction(action);
		getActivity().startService(intent);
	}

	private void playMusic(String path) {
		// Stays false until stopPlayback sets it back to true.
		musicCompleted = false;
		Intent intent = new Intent(getActivity(), MusicPlayerService.class);
		intent.setAction(MusicPlayerService.ACTION_PLAY);
		intent.putExtra("music_path", path);
		getActivity().startService(intent);
	}

	/** Stops the song and the template preview. */
	void stopPlayback() {
		// Stopping the service ends the song. Resetting the player ends the template preview; it
		// is skipped once onPause has released it.
		getActivity().stopService(new Intent(getActivity(), MusicPlayerService.class));
		musicCompleted = true;
		lyricsView.reset();
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
	}

	/** Plays a song's accompaniment as a preview, downloading it first when it is not here. */
	public void listenSong(FeedItem item) {
		// The item's getImageUrl value is used as the local accompaniment path and getDate as the
		// lyrics path.
		if (new File(item.getImageUrl()).exists()) {
			setLyricsPath(item.getDate());
			playMusic(item.getImageUrl());
		} else {
			// Tells onDownloaded to listen again, not to sing, once the file arrives.
			pendingSing = false;
			new VoiceInfoTask(downloadHandler, item).execute(new Void[0]);
		}
	}

	/** Chooses the song to sing: its accompaniment plays and its lyrics follow while recording. */
	public void singSong(FeedItem item) {
		if (new File(item.getImageUrl()).exists()) {
			// Choosing a song leaves template mode and sets the 20150 ms song limit.
			stopPlayback();
			musicPath = item.getImageUrl();
			recordMode = 0;
			templateFilePath = "";
			setLyricsPath(item.getDate());
			progressView.setDuration(20150, 20150);
			lyricsPopup.dismiss();
		} else {
			// Tells onDownloaded to call singSong once the download finishes.
			pendingSing = true;
			new VoiceInfoTask(downloadHandler, item).execute(new Void[0]);
		}
	}

	// ---------------------------------------------------------------- templates

	/** Index 1 records without a template; a template that is not here yet is downloaded first. */
	void loadTemplate(int index) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
		templatePreview.setVisibility(View.GONE);
		// Indices 0 and 1, and any index past the list, mean no template. The limit goes back to
		// 20150 with a song or 10150 without.
		if (index <= 1 || index >= templates.size()) {
			recordMode = 0;
			templateFilePath = "";
			progressView.setDuration(musicPath.length() > 0 ? 20150 : 10150, 20150);
			return;
		}
		ArticleItem item = (ArticleItem) templates.get(index);
		// The video, at getSummary, is downloaded first; onDownloaded calls back here only if this
		// index is still selected.
		if (!new File(item.getSummary()).exists()) {
			new VoiceInfoTask(downloadHandler, item).execute(new Void[0]);
			return;
		}
		// Defaults to 59850 ms; the clip list at getTitle can only shorten it. Example: segments
		// ending at 12000 and 30500 give 30500; one ending at 70000 is capped to 59850.
		templateDuration = 59850;
		ClipListParser parser = ClipListParser.getInstance();
		if (parser.parseFile(item.getTitle())) {
			int end = 0;
			for (Object o : parser.getSegments()) {
				end = Math.max(end, ((ClipListParser.Segment) o).endTime);
			}
			if (end > 0) {
				templateDuration = Math.min(end, 59850);
			}
		}
		// A template replaces any song: music and lyrics are cleared before template mode is set.
		stopPlayback();
		musicPath = "";
		setLyricsPath("");
		recordMode = 1;
		templateFilePath = item.getSummary();
		progressView.setDuration(templateDuration, templateDuration);
		loadingView.setVisibility(View.GONE);
		templatePreview.setVisibility(View.VISIBLE);
		// The preview's surface is stored before PlayerPrepareTask starts with the template file.
		surface = templatePreview.getSurface();
		new PlayerPrepareTask(this, templateFilePath).execute();
	}

	void collapseTemplates() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
		templatePreview.setVisibility(View.GONE);
		templateContainer.setVisibility(View.GONE);
		// State 0 is set here after the template panel and preview are hidden.
		state = 0;
	}

	/** A download that finished: the song or the template it was for goes on. */
	void onDownloaded(TypedItem item) {
		if (item instanceof FeedItem) {
			if (pendingSing) {
				singSong((FeedItem) item);
			} else {
				listenSong((FeedItem) item);
			}
		} else if (item instanceof ArticleItem && templates.indexOf(item) == templateIndex) {
			loadTemplate(templateIndex);
		}
	}

	// ---------------------------------------------------------------- called by the helpers

	/** Drops the song choice and resets the recording to the given length. */
	static void dropSong(HostFragment fragment, int duration) {
		// Clears the song and resets through ResetTask with the caller's length.
		fragment.musicPath = "";
		new ResetTask(fragment, duration).execute();
	}

	static void onDownloadFailed(HostFragment fragment) {
		fragment.loadingView.setVisibility(View.GONE);
		Toast.makeText(fragment.getActivity(), "资源下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	static void setState(HostFragment fragment, int state) {
		fragment.state = state;
		// State 3 also refreshes the template grid.
		if (state == 3) {
			fragment.templateAdapter.notifyDataSetChanged();
		}
	}
}

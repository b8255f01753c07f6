package com.torrotec.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.torrotec.R;
import com.torrotec.adapter.IconGridAdapter;
import com.torrotec.model.ContentItem;
import com.torrotec.task.VoiceInfoTask;
import com.torrotec.util.AVProcessing;
import com.torrotec.util.AppPaths;
import com.torrotec.util.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The editor after recording: a strip of filters and music, then the export (VideoEditExportTask)
 * that lays the chosen music under the recording and goes on to the submit screen.
 */
public class VideoEditActivity extends Activity implements View.OnClickListener {

	boolean useRecordedFile = true;
	/** The recorded sound (voice, or voice mixed with the song or template). */
	String audioPath = null;
	/** The silent seed sound, used when the recorded sound is left out. */
	String seedAudioPath = null;
	/** The picture the export muxes: RecordFinishTask's video, or in mode 0 the camera frames. */
	String inputVideoPath = null;
	/** Where the export writes the result. */
	String exportPath = null;
	long durationMs = 0;
	List musicList = new ArrayList();
	String resultPath = null;
	View resultView = null;
	IconGridAdapter musicAdapter = null;
	/**
	 * Both values index musicList. The toolbar shows item 2 as the filter and item 1 as the music,
	 * so both must stay within the list.
	 */
	int selectedFilter = 2;
	int selectedMusic = 1;
	Handler loadHandler = null;
	private TextView toolbarText = null;
	private ArrayList<Integer> videoFrameList = null;
	private int recordMode = 0;
	private int frameRate = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_edit_layout);
		Intent intent = getIntent();
		audioPath = intent.getStringExtra("audioFilePath");
		seedAudioPath = intent.getStringExtra("audioSeedFilePath");
		inputVideoPath = intent.getStringExtra("tmpOutputFilePath");
		videoFrameList = intent.getIntegerArrayListExtra("videoFrameList");
		recordMode = intent.getIntExtra("recordMode", 0);
		frameRate = intent.getIntExtra("videoFrameRate", 15);
		// The frame list holds the resampled frames and a 0 after each segment.
		int frames = 0;
		if (videoFrameList != null) {
			for (Integer handle : videoFrameList) {
				if (handle.intValue() != 0) {
					frames++;
				}
			}
		}
		// For example, 45 non-zero entries at 15 fps give 3000 ms; the 0 separators add no time.
		// The long math keeps frames * 1000 out of int overflow. videoFrameRate must be above 0.
		durationMs = frames * 1000L / frameRate;
		exportPath = CommonUtil.createTempFilePath("xiu_edit_output", ".mp4", AppPaths.tempDir);
		loadHandler = new Handler(new VideoEditHandler(this));
		// The folders that music downloads are written to.
		CommonUtil.createDirectory(AppPaths.rootDir + "inc_music/");
		CommonUtil.createDirectory(AppPaths.voiceDir);

		musicList.add(newItem(4, R.drawable.icon_add_video, "更多音乐", AppPaths.rootDir + "inc_music/default_music.mp3"));
		musicList.add(newItem(1, R.drawable.icon_effects_null, "原声", ""));
		musicList.add(newItem(0, R.drawable.icon_effects_null, "无滤镜", ""));
		((ContentItem) musicList.get(1)).setChecked(true);
		musicAdapter = new IconGridAdapter(this);
		musicAdapter.setItems(musicList);
		GridView strip = (GridView) findViewById(R.id.editStripGrid);
		strip.setAdapter(musicAdapter);
		strip.setOnItemClickListener(new VideoEditItemClickListener(this));
		toolbarText = (TextView) findViewById(R.id.editToolbarText);
		resultView = findViewById(R.id.editExportButton);
		resultView.setOnClickListener(this);
		updateToolbar();
	}

	private static ContentItem newItem(int type, int icon, String title, String footer) {
		ContentItem item = new ContentItem(type);
		item.setPriority(icon);
		item.setTitle(title);
		item.setFooter(footer);
		return item;
	}

	/** Export with the chosen music. */
	@Override
	public void onClick(View v) {
		// resultPath is set to the export target before the task starts.
		resultPath = exportPath;
		// The music index is passed as a value at the click, so a later choice does not change an
		// export that is already running.
		new VideoEditExportTask(this).execute(new Integer[] { selectedMusic });
	}

	/**
	 * Record mode 0 (off the UI thread, before the export muxes): the camera frames become the
	 * picture in place of the seed video, then they are freed. A template (mode 1) keeps its video.
	 */
	void encodeRecordedFrames() {
		// Mode 1 returns here, and so does a second call, because the list is nulled after the
		// first encode. This keeps the frames from being freed twice.
		if (recordMode != 0 || videoFrameList == null) {
			return;
		}
		String picturePath = CommonUtil.createTempFilePath("xiu_record_video", ".mp4", AppPaths.tempDir);
		AVProcessing.encodeVideoFrames(videoFrameList, frameRate, picturePath);
		for (Integer handle : videoFrameList) {
			if (handle.intValue() != 0) {
				// The 0 markers are not frame handles, so they are skipped.
				AVProcessing.deleteDataFrame(handle);
			}
		}
		videoFrameList = null;
		// From here on, the export muxes the encoded frames instead of the seed video.
		inputVideoPath = picturePath;
	}

	/** Filters are drawn by the device's video encoder, which this build does not have; the choice is kept. */
	void applyFilter(int position) {
	}

	void selectMusic(int position) {
		useRecordedFile = true;
	}

	/** Music not on the device yet is looked up and downloaded (then handleEditMessage). */
	void openMusicPicker(int position) {
		ContentItem item = (ContentItem) musicList.get(position);
		if (new File(item.getFooter()).exists()) {
			// A file already on the device is chosen at once. Otherwise the choice waits until the
			// download reaches handleEditMessage.
			selectedMusic = position;
			selectMusic(position);
			updateToolbar();
		} else {
			new VoiceInfoTask(loadHandler, item).execute(new Void[0]);
		}
	}

	void updateToolbar() {
		toolbarText.setText(((ContentItem) musicList.get(selectedFilter)).getTitle() + " / "
				+ ((ContentItem) musicList.get(selectedMusic)).getTitle());
	}

	/** A music download finished: it becomes the chosen music. */
	void handleEditMessage(Message msg) {
		// msg.obj is the item that was handed to VoiceInfoTask; indexOf matches it by equals. An
		// item no longer in the list (-1) is ignored.
		int position = musicList.indexOf(msg.obj);
		if (position >= 0) {
			selectedMusic = position;
			selectMusic(position);
			updateToolbar();
		}
	}

	/** Message 3 is a failed download. */
	void handleProgressMessage(Message msg) {
		Toast.makeText(this, "音乐下载失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	/** The export is done: on to the submit screen. */
	void showResult(String path) {
		Intent intent = new Intent(this, VideoSubmitActivity.class);
		intent.putExtra("videoPath", path);
		// Item 1 gives no title. Any other music passes its own title on as the video title.
		intent.putExtra("videoTitle", selectedMusic == 1 ? "" : ((ContentItem) musicList.get(selectedMusic)).getTitle());
		startActivityForResult(intent, 2);
	}

	/** The submit screen went back to the tabs: the editor closes too and the record tab starts over. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2 && resultCode == RESULT_OK) {
			// The submit screen's "view" extra is passed on to this screen's caller.
			setResult(RESULT_OK, data);
			finish();
		} else {
			// Any other return, such as back or EDIT_VIEW, keeps the editor open with the export
			// control shown.
			resultView.setVisibility(View.VISIBLE);
		}
	}
}

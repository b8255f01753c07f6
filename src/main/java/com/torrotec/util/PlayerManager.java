/*
 * Drives one MediaPlayer that plays cached videos inside list rows, one at a time. initPlayer must
 * run before play; release discards the player, and play then returns at once until initPlayer
 * runs again. play records the video and its row, and prepare loads the cached file onto the row's
 * surface and starts asynchronous preparation. onPrepared seeks, starts, and schedules
 * ResetViewTask 200 ms later to hide the cover and play icon. pausePlayback saves the position on
 * the VideoInfo, and its resuming flag decides both the seek target and whether the play is
 * counted again.
 */
package com.torrotec.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Toast;

import com.torrotec.adapter.MessageViewHolder;
import com.torrotec.model.LocationApplication;
import com.torrotec.model.UserSession;
import com.torrotec.model.VideoInfo;
import com.torrotec.task.WatchNumTask;
import com.torrotec.view.VideoWindowView;

import java.io.File;
import java.io.IOException;

public class PlayerManager implements OnCompletionListener, OnErrorListener, OnPreparedListener {
	private static PlayerManager instance;
	private static Handler handler = new Handler();

	static {
		instance = new PlayerManager();
	}

	private MediaPlayer mediaPlayer = null;
	private Surface surface = null;
	private String path = "";
	MessageViewHolder viewHolder = null;
	VideoInfo currentVideo = null;

	private PlayerManager() {
	}

	public static PlayerManager getInstance() {
		return instance;
	}

	/**
	 * Returns false and leaves the player untouched when the row has no window or surface, the
	 * path is empty, the file is absent or no player exists; otherwise it resets and reconfigures
	 * the player and returns true once preparation has been requested.
	 */
	private boolean prepare() {
		boolean ret = false;

		VideoWindowView videoWndView = viewHolder.playWindow;

		if (videoWndView == null) {
			Log.v("tang","初始化待播放视频: videoWndView is null");
			return ret;
		}
		
		surface = videoWndView.getSurface();
		if (surface == null) {
			Log.v("tang","初始化待播放视频: surface is null");
			return ret;
		}

		if (TextUtils.isEmpty(path)) {
			return ret;
		}

		File file = new File(path);
		if (!file.exists()) {
			Log.v("tang","初始化待播放视频: 该文件不存在" + path);
			return ret;
		} else {
			try {
				if (mediaPlayer == null) {
					Log.v("tang","初始化待播放视频: MediaPlayer不可用");
					return ret;
				}
				
				mediaPlayer.reset();
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setDataSource(path);
				mediaPlayer.setSurface(surface);
				mediaPlayer.setLooping(false);
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	public void play(VideoInfo viewInfo, MessageViewHolder holder) {
		if (mediaPlayer == null) {
			return;
		}

		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			mediaPlayer.stop();
		}

		// Playing the same VideoInfo object again marks it as resuming, so the saved position is
		// used and the view is not counted again; a different object starts fresh. With nothing
		// current, the flag keeps its old value.
		if (currentVideo != null) {
			if (currentVideo == viewInfo) {
				viewInfo.setResuming(true);
			} else {
				viewInfo.setResuming(false);
			}
		}

		currentVideo = viewInfo;
		viewHolder = holder;
		path = viewInfo.buildCachePath();

		if (prepare()) {
			// Example: a new video showing 41 plays starts a WatchNumTask, and its row text
			// becomes "42次播放".
			if (!viewInfo.isResuming()) {
				new WatchNumTask(null, viewInfo.getVid(), UserSession.getInstance().getUid()).execute();

				viewInfo.setPlayNum(viewInfo.getPlayNum() + 1);
				viewHolder.playCounts.setText(viewInfo.getPlayNum() + "次播放");
			}
		} else {
			return;
		}
	}

	/**
	 * True only when some video is current and the given one is a different object or has a
	 * different vid; false when nothing has played yet.
	 */
	public boolean isNewVideo(VideoInfo viewInfo) {
		if ((currentVideo != null) && ((currentVideo != viewInfo) || (currentVideo.getVid() != viewInfo.getVid()))) {
			return true;
		}

		return false;
	}

	public boolean isCurrentVideo(VideoInfo viewInfo) {
		return currentVideo != null && currentVideo == viewInfo;
	}

	/**
	 * Stops playback without keeping a resume position, and shows the current row's play button
	 * and cover again.
	 */
	public void stop() {
		// Dropping pending callbacks cancels any ResetViewTask that would otherwise hide the cover
		// again after this stop.
		handler.removeCallbacksAndMessages(null);
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
		if (currentVideo != null) {
			currentVideo.setPlayIconShown(true);
			currentVideo.setThumbnailShown(true);
		}
		if (viewHolder != null) {
			viewHolder.playImage.setVisibility(View.VISIBLE);
			viewHolder.thumbImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化播放器
	 */
	public void initPlayer() {
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
	}

	/**
	 * 暂停播放
	 */
	public void pausePlayback() {
		// Remember the current position so playback can resume from it
		if ((mediaPlayer != null) && mediaPlayer.isPlaying()) {
			currentVideo.setResuming(true);
			int curPos = mediaPlayer.getCurrentPosition();
			currentVideo.setResumePosition(curPos);
			currentVideo.setPlayIconShown(true);
			viewHolder.playImage.setVisibility(View.VISIBLE);

			mediaPlayer.pause();
		}
	}

	public boolean isPlaying() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}

	public MessageViewHolder getViewHolder() {
		return viewHolder;
	}

	/**
	 * 释放mediaPlayer资源
	 */
	public void release() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				mediaPlayer.stop();
			}

			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
		Log.v("tang", "onCompletion()");
		// When the row's window is still visible, the same file is prepared again, and onPrepared
		// restarts it at 0 because the resuming flag was cleared at the last start; when the
		// window is hidden, the play icon is shown instead.
		if (viewHolder != null) {
			if (CommonUtil.isViewVisible(viewHolder.playWindow)) {
				try {
					if (mediaPlayer != null) {
						mediaPlayer.reset();
						mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
						mediaPlayer.setDataSource(path);
						mediaPlayer.setSurface(surface);
						mediaPlayer.setLooping(false);
						mediaPlayer.prepareAsync();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				currentVideo.setPlayIconShown(true);
				viewHolder.playImage.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onError(MediaPlayer player, int what, int extra) {
		if (currentVideo != null && viewHolder != null) {
			currentVideo.setThumbnailShown(true);
			currentVideo.setPlayIconShown(true);
			viewHolder.playImage.setVisibility(View.VISIBLE);
			viewHolder.thumbImage.setVisibility(View.VISIBLE);

			Toast.makeText(LocationApplication.getAppContext(), "数据异常，无法播放当前视频", Toast.LENGTH_SHORT).show();
		}

		player.reset();
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		// The saved position is used only when the cover is already hidden. Example: resuming at
		// 5300 ms with the cover invisible seeks to 5300; with the cover visible, playback starts
		// at 0.
		int position = currentVideo.isResuming() ? currentVideo.getResumePosition() : 0;
		if (viewHolder.thumbImage.getVisibility() == View.INVISIBLE) {
			player.seekTo(position);
		} else {
			player.seekTo(0);
		}

		player.start();
		// Clearing the flag here makes a later replay of the same object after completion start
		// from the beginning.
		currentVideo.setResuming(false);
		handler.postDelayed(new ResetViewTask(this), 200);
	}
}

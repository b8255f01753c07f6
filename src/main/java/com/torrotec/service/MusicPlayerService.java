/*
 * Runs one MediaPlayer at a time as a started service. Each command intent arrives in
 * onStartCommand: play replaces any current player, while pause and resume only pause or restart
 * the existing one. The handler and updater made in onCreate are shared by all commands; the
 * updater is posted while playing and removed on pause, stop, completion and destroy.
 */
package com.torrotec.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

/**
 * Plays the accompaniment for recording and the song preview. Commands are intent actions
 * (MUSIC_PLAY with the path in "music_path", MUSIC_PAUSE, MUSIC_RESUME; stopService stops it); while playing
 * it broadcasts MUSIC_DURATION, the play time through PositionUpdater, and MUSIC_COMPLETION.
 */
public class MusicPlayerService extends Service implements MediaPlayer.OnCompletionListener {

	public static final String ACTION_PLAY = "com.torrotec.service.MUSIC_PLAY";
	public static final String ACTION_PAUSE = "com.torrotec.service.MUSIC_PAUSE";
	public static final String ACTION_RESUME = "com.torrotec.service.MUSIC_RESUME";

	Handler handler = null;
	MediaPlayer player = null;
	/**
	 * These timing fields are reset to 0 at each play; lastTickTime is also set on resume, before
	 * the updater is posted again.
	 */
	long lastTickTime = 0;
	int playerPosition = 0;
	int lastPlayerPosition = 0;
	int positionStep = 0;
	int currentTime = 0;
	int lastSentTime = 0;
	int updateInterval = 100;
	private PositionUpdater updater = null;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new Handler();
		updater = new PositionUpdater(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent gives a null action, which matches no command and does nothing.
		String action = intent == null ? null : intent.getAction();
		if (ACTION_PLAY.equals(action)) {
			play(intent.getStringExtra("music_path"));
		} else if (ACTION_PAUSE.equals(action)) {
			if (player != null && player.isPlaying()) {
				player.pause();
			}
			handler.removeCallbacks(updater);
		} else if (ACTION_RESUME.equals(action)) {
			if (player != null) {
				player.start();
				lastTickTime = System.currentTimeMillis();
				handler.post(updater);
			}
		}
		// The system does not recreate the service after killing it, so playback comes back only
		// with a new command.
		return START_NOT_STICKY;
	}

	private void play(String path) {
		stopPlayer();
		try {
			player = new MediaPlayer();
			player.setDataSource(path);
			player.setOnCompletionListener(this);
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
			// A path that cannot be opened releases the half-made player and still sends
			// completion, so listeners stop waiting as if the song had ended.
			stopPlayer();
			sendBroadcast(new Intent("com.torrotec.service.MUSIC_COMPLETION"));
			return;
		}
		lastTickTime = System.currentTimeMillis();
		playerPosition = 0;
		lastPlayerPosition = 0;
		positionStep = 0;
		currentTime = 0;
		lastSentTime = 0;
		Intent durationIntent = new Intent("com.torrotec.service.MUSIC_DURATION");
		// getDuration is in milliseconds and is read only after prepare has succeeded.
		durationIntent.putExtra("music_duration", player.getDuration());
		sendBroadcast(durationIntent);
		handler.post(updater);
	}

	private void stopPlayer() {
		if (handler != null) {
			handler.removeCallbacks(updater);
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		stopPlayer();
		sendBroadcast(new Intent("com.torrotec.service.MUSIC_COMPLETION"));
	}

	@Override
	public void onDestroy() {
		stopPlayer();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

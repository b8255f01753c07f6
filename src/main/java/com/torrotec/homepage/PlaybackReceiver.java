/*
 * Receives playback broadcasts and drives the owner's lyrics and progress views. Current-time
 * broadcasts advance the lyrics, and duration broadcasts set the progress range and reset the
 * lyrics. Completion resets the lyrics and raises musicCompleted, which PendingLoadTask polls.
 */
package com.torrotec.homepage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//广播接收器，负责接收播放
class PlaybackReceiver extends BroadcastReceiver {
	final HostFragment owner;

	PlaybackReceiver(HostFragment owner) {
		this.owner = owner;
	}

	/**
	 * Last reported playback position, defaulting to 0 when the extra is missing.
	 */
	private int currentTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.torrotec.service.MUSIC_CURRENT_TIME")) {//更新播放进度
            currentTime = intent.getIntExtra("music_currentTime", 0);
            this.owner.lyricsView.updateTime(currentTime);
        } else if (action.equals("com.torrotec.service.MUSIC_DURATION")) {//总体播放时长
            int duration = intent.getIntExtra("music_duration", 0);
            // The duration defaults to 0 when the extra is absent and is passed with the fixed
            // second argument 20150.
            this.owner.progressView.setDuration(duration, 20150);
            this.owner.lyricsView.reset();
        } else if (action.equals("com.torrotec.service.MUSIC_COMPLETION")) {//播放完成
            this.owner.lyricsView.reset();
            // Setting this flag releases any PendingLoadTask waiting on completion.
            this.owner.musicCompleted = true;
        }
    }
}

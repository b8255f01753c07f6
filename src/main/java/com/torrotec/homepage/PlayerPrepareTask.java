/*
 * Waits on a background thread until the owner's playerReady flag is set, then configures the
 * owner's media player with the given path and surface and starts preparing it on the UI thread.
 * Preparation completes later through the player's own callbacks.
 */
package com.torrotec.homepage;

import android.media.AudioManager;
import android.os.AsyncTask;

class PlayerPrepareTask extends AsyncTask<Void, Void, Void> {
    final HostFragment owner;
    
    /**
     * Path handed to setDataSource, fixed at construction.
     */
    private final String dataPath;

    protected Void waitUntilReady(Void... args) {
        do {
            try {
                // Polls every 5 ms, and an interrupt just retries, so the task ends only once
                // playerReady becomes true.
                if (this.owner.playerReady) {//等待播放初始化完毕
                    break;
                }
                Thread.sleep(5);
            } catch (InterruptedException ex) {
                continue;
            }
        } while (true);
        return null;
    }

    protected void prepareDataSource(Void result) {//background done or ready
    	try {
			// reset returns the player to its idle state, which setDataSource requires. The stream
			// type and surface must be set before prepareAsync.
			this.owner.mediaPlayer.reset();
			this.owner.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			this.owner.mediaPlayer.setDataSource(dataPath);
			this.owner.mediaPlayer.setSurface(this.owner.surface);
			this.owner.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    @Override
    protected Void doInBackground(Void... params) {
        return waitUntilReady(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        prepareDataSource(result);
    }

    PlayerPrepareTask(HostFragment fragment, String playPath) {
    	this.owner = fragment;
    	this.dataPath = playPath;
    }
}

/*
 * Hides the current row's cover and play icon and records both as hidden on its VideoInfo;
 * PlayerManager posts it 200 ms after playback starts.
 */
package com.torrotec.util;

import android.view.View;

class ResetViewTask implements Runnable {
	final PlayerManager manager;
	
	ResetViewTask(PlayerManager pm) {
		manager = pm;
	}
	
	@Override
	public void run() {
		manager.currentVideo.setThumbnailShown(false);
		manager.currentVideo.setPlayIconShown(false);
		manager.viewHolder.playImage.setVisibility(View.INVISIBLE);
		manager.viewHolder.thumbImage.setVisibility(View.INVISIBLE);
	}
}

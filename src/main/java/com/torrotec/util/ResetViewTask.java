package com.torrotec.util;

import android.view.View;

class ResetViewTask implements Runnable {
	final PlayerManager outer;
	
	ResetViewTask(PlayerManager pm) {
		outer = pm;
	}
	
	@Override
	public void run() {
		outer.currentVideo.setThumbnailShown(false);
		outer.currentVideo.setVisible(false);
		outer.viewHolder.playImage.setVisibility(View.INVISIBLE);
		outer.viewHolder.thumbImage.setVisibility(View.INVISIBLE);
	}
}

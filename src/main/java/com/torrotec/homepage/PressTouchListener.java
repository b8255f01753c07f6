package com.torrotec.homepage;

import android.view.MotionEvent;
import android.view.View;

/**
 * Maps press and release of the record button to record actions 0 and 1.
 */
class PressTouchListener implements View.OnTouchListener {
	final HostFragment outer;

	PressTouchListener(HostFragment a) {
		this.outer = a;
	}

	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
			// Other actions are ignored but still consumed.
			case MotionEvent.ACTION_DOWN :
				this.outer.recordButton.setSelected(true);
				this.outer.onRecordAction(0);
				break;
			case MotionEvent.ACTION_UP :
				this.outer.recordButton.setSelected(false);
				this.outer.onRecordAction(1);
				break;
		}
		// Returning true consumes the whole gesture so the release event is delivered.
		return true;
	}
}

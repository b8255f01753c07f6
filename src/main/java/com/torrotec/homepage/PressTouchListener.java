/*
 * Turns press and release on the record button into owner.onRecordAction(0) and onRecordAction(1),
 * with the button's selected state tracking the press.
 */
package com.torrotec.homepage;

import android.view.MotionEvent;
import android.view.View;

class PressTouchListener implements View.OnTouchListener {
	final HostFragment owner;

	PressTouchListener(HostFragment owner) {
		this.owner = owner;
	}

	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
			// Other actions are ignored but still consumed.
			case MotionEvent.ACTION_DOWN :
				this.owner.recordButton.setSelected(true);
				this.owner.onRecordAction(0);
				break;
			case MotionEvent.ACTION_UP :
				this.owner.recordButton.setSelected(false);
				this.owner.onRecordAction(1);
				break;
		}
		// Returning true consumes every event, so the view's own click handling never runs for
		// these touches.
		return true;
	}
}

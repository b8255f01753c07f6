/*
 * Flips the owner's camera id between 0 and 1 and asks the camera helper to switch. If the switch
 * fails, it shows a warning and falls back to id 0. The torch is then turned off when the new id
 * is 1.
 */
package com.torrotec.homepage;

import android.app.AlertDialog;
import android.view.View;

class CameraSwitchClickListener implements View.OnClickListener {
	final HostFragment owner;

	CameraSwitchClickListener(HostFragment owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		this.owner.cameraId = this.owner.cameraId == 0 ? 1 : 0;
		if (!this.owner.cameraHelper.switchCamera(this.owner.cameraId)) {
			AlertDialog.Builder ds = new AlertDialog.Builder(this.owner.getActivity());
			ds.setMessage("检测到您只有一个摄像头,无法完成切换...");
			ds.setNegativeButton("知道了", new CameraAlertDismissListener(this));
			ds.create().show();
			// Resetting to 0 keeps cameraId in step with the camera that stays active after a
			// failed switch.
			this.owner.cameraId = 0;
		}
		// Clears the button state, the torch and the flag together so the three stay consistent.
		if (this.owner.cameraId == 1 && this.owner.flashOn) {
			this.owner.flashButton.setSelected(false);
			this.owner.cameraHelper.setTorch(false);
			this.owner.flashOn = false;
		}
	}
}

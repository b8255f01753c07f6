package com.torrotec.homepage;

import android.app.AlertDialog;
import android.view.View;

/**
 * Toggles between camera 0 and camera 1.
 */
class CameraSwitchClickListener implements View.OnClickListener {
	final HostFragment outer;

	CameraSwitchClickListener(HostFragment a) {
		this.outer = a;
	}

	public void onClick(View v) {
		this.outer.cameraId = this.outer.cameraId == 0 ? 1 : 0;
		// If the switch fails, the user is told only one camera exists and the id falls back to 0.
		if (!this.outer.cameraHelper.switchCamera(this.outer.cameraId)) {
			AlertDialog.Builder ds = new AlertDialog.Builder(this.outer.getActivity());
			ds.setMessage("检测到您只有一个摄像头,无法完成切换...");
			ds.setNegativeButton("知道了", new CameraAlertDismissListener(this));
			ds.create().show();
			this.outer.cameraId = 0;
		}
		// Flash is turned off after moving to camera 1.
		if (this.outer.cameraId == 1 && this.outer.flashOn) {
			this.outer.flashButton.setSelected(false);
			this.outer.cameraHelper.setFlash(false);
			this.outer.flashOn = false;
		}
	}
}

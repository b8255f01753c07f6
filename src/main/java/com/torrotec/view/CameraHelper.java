package com.torrotec.view;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;

/**
 * Opens a camera, shows its preview on a SurfaceView and hands every preview frame to an
 * PreviewFrameCallback. Also switches between cameras and drives the torch.
 */
public class CameraHelper implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Null while no camera is open; release and a failed open both leave it null.
	 */
	private Camera camera = null;
	private final SurfaceHolder holder;
	private PreviewFrameCallback callback;
	private long startTime = 0;

	public CameraHelper(SurfaceView view, PreviewFrameCallback callback) {
		this.holder = view.getHolder();
		this.holder.addCallback(this);
		this.callback = callback;
	}

	/**
	 * Opens camera id (releasing the one open before) and starts its 640x480 NV21 preview.
	 * Returns false when the device has no such camera or it cannot be opened.
	 */
	public boolean open(int id) {
		// Checked before release, so an invalid id keeps the current camera open.
		if (id < 0 || id >= Camera.getNumberOfCameras()) {
			return false;
		}
		// The previous camera must be released before another one can be opened.
		release();
		try {
			camera = Camera.open(id);
			Camera.Parameters params = camera.getParameters();
			// Frames handed to the callback are 640x480 NV21.
			params.setPreviewSize(640, 480);
			params.setPreviewFormat(ImageFormat.NV21);
			camera.setParameters(params);
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
			// Elapsed time restarts at 0 with each opened camera.
			startTime = SystemClock.uptimeMillis();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			// Leaves no half-set-up camera behind; isOpen then gives false.
			release();
			return false;
		}
	}

	/** Frames go to a new receiver, e.g. the recorder of the next recording. */
	public void setCallback(PreviewFrameCallback callback) {
		this.callback = callback;
	}

	public boolean isOpen() {
		return camera != null;
	}

	/** Moves the preview to camera id; false (and the current camera kept) when there is none. */
	public boolean switchCamera(int id) {
		// Same check as open, repeated so a bad id returns before anything is released.
		if (id < 0 || id >= Camera.getNumberOfCameras()) {
			return false;
		}
		return open(id);
	}

	/** Turns the torch on or off; false when no camera is open or it has no torch mode. */
	public boolean setTorch(boolean on) {
		if (camera == null) {
			return false;
		}
		try {
			// Mode names are from Camera.Parameters; the list of supported ones is null on a
			// camera without a flash.
			Camera.Parameters params = camera.getParameters();
			String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
			List<String> modes = params.getSupportedFlashModes();
			if (modes == null || !modes.contains(mode)) {
				return false;
			}
			params.setFlashMode(mode);
			camera.setParameters(params);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public void release() {
		if (camera != null) {
			// Cleared first so no frame is delivered while the camera is being stopped.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera c) {
		// Frames arrive on the thread that opened the camera. Elapsed milliseconds fit an int for
		// about 24.8 days after open.
		callback.onFrameData(data, (int) (SystemClock.uptimeMillis() - startTime));
	}

	@Override
	public void surfaceCreated(SurfaceHolder h) {
		// A recreated surface gets the open camera's preview again.
		if (camera != null) {
			try {
				camera.setPreviewDisplay(h);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder h) {
	}
}

package com.torrotec.view;

/**
 * Receives each camera preview frame (NV21) with the milliseconds since the preview started.
 */
public interface PreviewFrameCallback {
	void onFrameData(byte[] data, int elapsedMillis);
}

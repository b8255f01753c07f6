package com.torrotec.http;

/** Told the number of bytes sent so far. */
public interface ProgressCallback {
	/**
	 * bytes is a running total, not the size of the last chunk.
	 */
	void onProgress(long bytes);
}

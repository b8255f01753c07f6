/*
 * Wraps the stream that a multipart body is written to, so that each write, whether a single byte
 * or an array, adds its size to a running total and hands that total to the callback.
 */
package com.torrotec.net;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

import com.torrotec.http.ProgressCallback;

/**
 * A multipart entity that tells its callback the total bytes written so far.
 */
public class ProgressHttpEntity extends MultipartEntity {
	private final ProgressCallback callback;

	public ProgressHttpEntity(ProgressCallback callback) {
		this.callback = callback;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		super.writeTo(new FilterOutputStream(out) {
			private long total = 0;

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				// total counts bytes across all writes of one writeTo call; a second writeTo gets
				// a new wrapper and starts again from 0.
				total += len;
				callback.onProgress(total);
			}

			@Override
			public void write(int b) throws IOException {
				out.write(b);
				callback.onProgress(++total);
			}
		});
	}
}

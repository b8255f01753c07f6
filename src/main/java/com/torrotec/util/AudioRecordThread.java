/*
 * Captures 44.1 kHz mono 16-bit PCM from the microphone on its own thread and passes each read
 * buffer to AVProcessing.saveDataFrame while the shared session's recording flag is set,
 * collecting the returned handles in the session's audioFrames. The constructor sets the session's
 * bufferSize and spareBuffer, and run() reuses them for every read. The loop runs until the
 * session's ready flag is cleared, then stops and releases the recorder.
 */
package com.torrotec.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

class AudioRecordThread implements Runnable {
	final AudioRecorder session;
	private int sampleRate;
	private int channelConfig;
	private int audioFormat;
	AudioRecord audioRecord = null;

	public AudioRecordThread(AudioRecorder recordSession) {
		session = recordSession;

		sampleRate = 44100;
		channelConfig = AudioFormat.CHANNEL_IN_MONO;
		audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		int i = 0;

		recordSession.bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
		// Rounds the minimum buffer size up to a multiple of 4096 bytes, at least one: a minimum
		// of 7104 gives i = 2 and 8192 bytes, and a negative error code still yields 4096.
		do
			i++;
		while (recordSession.bufferSize > 4096 * i);
		recordSession.bufferSize = (4096 * i);
		recordSession.spareBuffer = new byte[recordSession.bufferSize];
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig, audioFormat, recordSession.bufferSize);

	}

	public boolean isInitialized() {

		boolean flag;
		if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED)
			flag = true;
		else
			flag = false;
		return flag;
	}

	@Override
	public void run() {
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		if (audioRecord == null)
			return;

		while (session.ready)
			if (audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED)
				break;

			else
				try {
					Thread.sleep(20L);
				} catch (InterruptedException e) {

				}

		audioRecord.startRecording();
		while (session.ready) {
			int readBytes = audioRecord.read(session.spareBuffer, 0, session.bufferSize);
			if (readBytes > 0) {

				// Reading continues while capturing is false so the recorder keeps draining; only
				// captured reads are saved, under the lock stopRecording takes for the end marker.
				synchronized (session) {
					if (session.recording) {
						Integer frame = AVProcessing.saveDataFrame(session.spareBuffer, session.bufferSize);
						if (frame != null) {
							session.audioFrames.add(frame);
						}
					}
				}
			}
		}

		audioRecord.stop();
		audioRecord.release();
	}

}

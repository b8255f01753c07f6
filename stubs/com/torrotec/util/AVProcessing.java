package com.torrotec.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the app's native media library (absent here). The plain parts do the real work:
 * the frame store (handles, never 0), YUV420sp rotation and square clip, file deletion, and
 * mixing 16-bit PCM (WAV or .pcm) voice with an accompaniment in the same format. The device's
 * codecs are not rebuilt: the AAC encoder writes the PCM it is given as a WAV file, the video
 * encoder writes the stored frames' bytes in order, the muxer
 * writes its two inputs one after the other, the extractor copies its input, and a mix whose
 * inputs are not both PCM copies the voice.
 */
public class AVProcessing {
	private static final Map<Integer, byte[]> frames = new ConcurrentHashMap<Integer, byte[]>();
	private static final AtomicInteger nextHandle = new AtomicInteger(1);

	private static RandomAccessFile encoderOut = null;
	private static int encoderRate;
	private static int encoderChannels;

	/** Keeps a copy of the first size bytes of data; null when there is no room. */
	public static Integer saveDataFrame(byte[] data, int size) {
		byte[] copy;
		try {
			copy = new byte[Math.min(size, data.length)];
		} catch (OutOfMemoryError e) {
			return null;
		}
		System.arraycopy(data, 0, copy, 0, copy.length);
		int handle;
		do {
			handle = nextHandle.getAndIncrement();
		} while (handle == 0);
		frames.put(handle, copy);
		return handle;
	}

	public static void deleteDataFrame(int handle) {
		frames.remove(handle);
	}

	public static void copyFrameData(int handle, byte[] dst, int size) {
		byte[] frame = frames.get(handle);
		if (frame != null) {
			System.arraycopy(frame, 0, dst, 0, Math.min(Math.min(size, dst.length), frame.length));
		}
	}

	/**
	 * Rotates a width x height YUV420sp (NV21) camera frame 90 degrees clockwise into dst, which
	 * becomes height wide and width tall; with clip, only the centre height x height square is kept.
	 */
	public static void rotateClipYUV(byte[] src, byte[] dst, int width, int height, boolean clip) {
		int outH = clip ? Math.min(width, height) : width;
		int offset = ((width - outH) / 2) & ~1;
		int ySize = width * height;
		int outYSize = height * outH;
		for (int y = 0; y < outH; y++) {
			int sx = y + offset;
			for (int x = 0; x < height; x++) {
				dst[y * height + x] = src[(height - 1 - x) * width + sx];
			}
		}
		int pairs = height / 2;
		for (int y = 0; y < outH / 2; y++) {
			int sx = (y + offset / 2) * 2;
			for (int p = 0; p < pairs; p++) {
				int s = ySize + (pairs - 1 - p) * width + sx;
				int d = outYSize + y * height + p * 2;
				dst[d] = src[s];
				dst[d + 1] = src[s + 1];
			}
		}
	}

	public static void initAudioEncode(String path, int sampleRate, int channels) {
		uninitAudioEncode();
		try {
			File file = new File(path);
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			encoderOut = new RandomAccessFile(file, "rw");
			encoderOut.setLength(0);
			encoderRate = sampleRate;
			encoderChannels = channels;
			encoderOut.write(wavHeader(sampleRate, channels, 0));
		} catch (IOException e) {
			e.printStackTrace();
			encoderOut = null;
		}
	}

	public static void encodeAudioFrame(byte[] pcm, int size) {
		if (encoderOut == null) {
			return;
		}
		try {
			encoderOut.write(pcm, 0, Math.min(size, pcm.length));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void uninitAudioEncode() {
		if (encoderOut == null) {
			return;
		}
		try {
			long dataSize = encoderOut.length() - 44;
			encoderOut.seek(0);
			encoderOut.write(wavHeader(encoderRate, encoderChannels, (int) dataSize));
			encoderOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		encoderOut = null;
	}

	/** Encodes the stored frames (handle 0, a segment's end, is skipped) at frameRate into a video file. */
	public static void encodeVideoFrames(List<Integer> handles, int frameRate, String outPath) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Integer handle : handles) {
			byte[] frame = frames.get(handle);
			if (frame != null) {
				out.write(frame, 0, frame.length);
			}
		}
		try {
			writeAll(outPath, out.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void mixAudioWithSong(String voicePath, String songPath, String outPath) {
		mix(voicePath, songPath, outPath, 1.0);
	}

	public static void mixAudioWithSong2(String voicePath, String songPath, String outPath, double songRatio) {
		mix(voicePath, songPath, outPath, songRatio);
	}

	/** Writes the video input followed by the audio input to outPath (no real container), so the flow goes on. */
	public static void muxAVFile(String audioPath, String videoPath, String outPath, double maxSeconds) {
		try {
			byte[] video = new File(videoPath).isFile() ? readAll(videoPath) : new byte[0];
			byte[] audio = new File(audioPath).isFile() ? readAll(audioPath) : new byte[0];
			byte[] both = new byte[video.length + audio.length];
			System.arraycopy(video, 0, both, 0, video.length);
			System.arraycopy(audio, 0, both, video.length, audio.length);
			writeAll(outPath, both);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Writes the source to both the video and the audio output. */
	public static void extractAVFile(String srcPath, String videoOutPath, String audioOutPath, double seconds) {
		copy(srcPath, videoOutPath);
		copy(srcPath, audioOutPath);
	}

	public static void deleteFile(String path) {
		new File(path).delete();
	}

	/** Deletes everything inside the folder; the folder itself stays. */
	public static void deleteFiles(String dirPath) {
		File[] children = new File(dirPath).listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteFiles(child.getPath());
			}
			child.delete();
		}
	}

	/** Voice plus songRatio times the song, clipped, for the voice's length; else a copy of the voice. */
	private static void mix(String voicePath, String songPath, String outPath, double songRatio) {
		int[] voiceFormat = pcmFormat(voicePath);
		int[] songFormat = pcmFormat(songPath);
		if (voiceFormat == null || songFormat == null
				|| voiceFormat[1] != songFormat[1] || voiceFormat[2] != songFormat[2]) {
			copy(voicePath, outPath);
			return;
		}
		try {
			byte[] voice = readAll(voicePath);
			byte[] song = readAll(songPath);
			int voiceStart = voiceFormat[0];
			int songStart = songFormat[0];
			byte[] out = voice.clone();
			for (int v = voiceStart; v + 1 < voiceFormat[3]; v += 2) {
				int sample = (short) ((voice[v] & 0xff) | (voice[v + 1] << 8));
				int s = songStart + (v - voiceStart);
				if (s + 1 < songFormat[3]) {
					sample += (int) (songRatio * (short) ((song[s] & 0xff) | (song[s + 1] << 8)));
				}
				sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
				out[v] = (byte) sample;
				out[v + 1] = (byte) (sample >> 8);
			}
			writeAll(outPath, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * {data start, sample rate, channels, data end} of a 16-bit PCM file: a WAV file, or a raw .pcm file
	 * (44100 Hz mono); null for anything else.
	 */
	private static int[] pcmFormat(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		if (path.toLowerCase().endsWith(".pcm")) {
			return new int[] {0, 44100, 1, (int) file.length()};
		}
		byte[] head = new byte[4096];
		int n;
		try {
			InputStream in = new FileInputStream(file);
			try {
				n = in.read(head);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		if (n < 12 || !new String(head, 0, 4).equals("RIFF") || !new String(head, 8, 4).equals("WAVE")) {
			return null;
		}
		int rate = 0, channels = 0, bits = 0;
		for (int p = 12; p + 8 <= n; ) {
			String id = new String(head, p, 4);
			int size = le32(head, p + 4);
			if (id.equals("fmt ") && p + 24 <= n) {
				if (le16(head, p + 8) != 1) {
					return null;
				}
				channels = le16(head, p + 10);
				rate = le32(head, p + 12);
				bits = le16(head, p + 22);
			} else if (id.equals("data")) {
				int end = (int) Math.min(file.length(), (long) p + 8 + (size & 0xffffffffL));
				return bits == 16 ? new int[] {p + 8, rate, channels, end} : null;
			}
			if (size < 0) {
				return null;
			}
			p += 8 + size + (size & 1);
		}
		return null;
	}

	private static int le16(byte[] b, int p) {
		return (b[p] & 0xff) | ((b[p + 1] & 0xff) << 8);
	}

	private static int le32(byte[] b, int p) {
		return le16(b, p) | (le16(b, p + 2) << 16);
	}

	private static byte[] wavHeader(int rate, int channels, int dataSize) {
		byte[] h = new byte[44];
		System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
		put32(h, 4, 36 + dataSize);
		System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
		put32(h, 16, 16);
		h[20] = 1;
		h[22] = (byte) channels;
		put32(h, 24, rate);
		put32(h, 28, rate * channels * 2);
		h[32] = (byte) (channels * 2);
		h[34] = 16;
		System.arraycopy("data".getBytes(), 0, h, 36, 4);
		put32(h, 40, dataSize);
		return h;
	}

	private static void put32(byte[] b, int p, int v) {
		b[p] = (byte) v;
		b[p + 1] = (byte) (v >> 8);
		b[p + 2] = (byte) (v >> 16);
		b[p + 3] = (byte) (v >> 24);
	}

	private static byte[] readAll(String path) throws IOException {
		RandomAccessFile file = new RandomAccessFile(path, "r");
		try {
			byte[] data = new byte[(int) file.length()];
			file.readFully(data);
			return data;
		} finally {
			file.close();
		}
	}

	private static void writeAll(String path, byte[] data) throws IOException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private static void copy(String srcPath, String dstPath) {
		if (srcPath == null || dstPath == null || srcPath.equals(dstPath) || !new File(srcPath).isFile()) {
			return;
		}
		File dst = new File(dstPath);
		if (dst.getParentFile() != null) {
			dst.getParentFile().mkdirs();
		}
		try {
			InputStream in = new FileInputStream(srcPath);
			try {
				OutputStream out = new FileOutputStream(dst);
				try {
					byte[] buffer = new byte[65536];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

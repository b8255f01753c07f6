package com.torrotec.util;

import java.io.UnsupportedEncodingException;

public class Base64 {

	/** Flags: padded, wrapped at 76 chars with LF, the "+/" alphabet. */
	public static final int DEFAULT = 0;
	/** Leave out the '=' padding at the end. */
	public static final int NO_PADDING = 1;
	/** Put no line breaks in the output. */
	public static final int NO_WRAP = 2;
	/** End lines with CR LF instead of LF. */
	public static final int CRLF = 4;
	/** Use the URL- and file-name-safe alphabet ("-_" for "+/"), RFC 4648 section 5. */
	public static final int URL_SAFE = 8;

	private Base64() {
	}

	/**
	 * Uses the platform default charset to turn the string into bytes.
	 */
	public static byte[] decode(String str, int flags) {
		return decode(str.getBytes(), flags);
	}

	public static byte[] decode(byte[] input, int flags) {
		return decode(input, 0, input.length, flags);
	}

	public static byte[] decode(byte[] input, int offset, int len, int flags) {
		// Allocate space for the most data the input could represent.
		// (It could contain less if it contains whitespace, etc.)
		Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);

		if (!decoder.process(input, offset, len, true)) {
			// Bad input throws instead of returning partial data.
			throw new IllegalArgumentException("bad base-64");
		}

		// Maybe we got lucky and allocated exactly enough output space.
		if (decoder.outputLength == decoder.buffer.length) {
			return decoder.buffer;
		}

		// Need to shorten the array, so allocate a new one of the
		// right size and copy.
		byte[] temp = new byte[decoder.outputLength];
		System.arraycopy(decoder.buffer, 0, temp, 0, decoder.outputLength);
		return temp;
	}

	public static String encodeToString(byte[] input, int flags) {
		try {
			return new String(encode(input, flags), "US-ASCII");
		} catch (UnsupportedEncodingException e) {
			// US-ASCII is guaranteed to be available.
			throw new AssertionError(e);
		}
	}

	public static byte[] encode(byte[] input, int offset, int len, int flags) {
		Base64Encoder encoder = new Base64Encoder(flags, null);

		// Compute the exact length of the array we will produce.
		int output_len = len / 3 * 4;

		// Account for the tail of the data and the padding bytes, if any.
		if (encoder.doPadding) {
			if (len % 3 > 0) {
				output_len += 4;
			}
		} else {
			// Without padding a 1-byte tail adds 2 chars and a 2-byte tail adds 3.
			switch (len % 3) {
			case 0:
				break;
			case 1:
				output_len += 2;
				break;
			case 2:
				output_len += 3;
				break;
			}
		}

		// Account for the newlines, if any.
		if (encoder.doNewline && len > 0) {
			// One line break per 57 input bytes (76 output chars), e.g. 58 bytes give 2 lines.
			int lines = (len - 1) / 57 + 1;
			if (encoder.doCr) {
				output_len += lines * 2;
			} else {
				output_len += lines;
			}
		}

		encoder.buffer = new byte[output_len];
		encoder.process(input, offset, len, true);

		// The precomputed length must match exactly, or the buffer would hold unused or missing
		// bytes.
		assert encoder.outputLength == output_len;
		return encoder.buffer;
	}

	public static byte[] encode(byte[] input, int flags) {
		return encode(input, 0, input.length, flags);
	}
}

package com.torrotec.util;

/**
 * The RFC 4648 Base64 encoder behind Base64: writes into buffer, which the caller sizes.
 */
class Base64Encoder extends Base64Coder {
	private static final byte[] STANDARD =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
	private static final byte[] URL_SAFE =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
	/** Groups of 4 output chars on one line: 76 chars. */
	private static final int LINE_GROUPS = 19;

	public final boolean doPadding;
	public final boolean doNewline;
	public final boolean doCr;
	private final byte[] alphabet;

	/** Input bytes left over from the last call (fewer than 3). */
	private final byte[] tail = new byte[2];
	private int tailLength = 0;
	private int lineGroups = 0;

	public Base64Encoder(int flags, byte[] output) {
		this.buffer = output;
		this.doPadding = (flags & Base64.NO_PADDING) == 0;
		this.doNewline = (flags & Base64.NO_WRAP) == 0;
		this.doCr = (flags & Base64.CRLF) != 0;
		this.alphabet = (flags & Base64.URL_SAFE) == 0 ? STANDARD : URL_SAFE;
	}

	/**
	 * Encodes len bytes of input from offset. With finish, the last 1 or 2 bytes are written as a
	 * short group (padded if doPadding) and a final line break is added when doNewline.
	 */
	public boolean process(byte[] input, int offset, int len, boolean finish) {
		int end = offset + len;
		int p = offset;
		// Leftover tail bytes come first. With one in tail, b0 comes from tail and b1 and b2 from
		// input.
		while (tailLength + (end - p) >= 3) {
			int b0 = tailLength > 0 ? tail[0] : input[p++];
			int b1 = tailLength > 1 ? tail[1] : input[p++];
			int b2 = input[p++];
			tailLength = 0;
			writeGroup(((b0 & 0xff) << 16) | ((b1 & 0xff) << 8) | (b2 & 0xff), 4);
		}
		// At most 2 bytes are left here. They wait in tail for the next call or for finish.
		while (p < end) {
			tail[tailLength++] = input[p++];
		}
		if (finish) {
			if (tailLength == 1) {
				// One byte gives 2 chars plus "==", and two bytes give 3 chars plus "=". For
				// example "M" gives "TQ==".
				writeGroup((tail[0] & 0xff) << 16, 2);
			} else if (tailLength == 2) {
				writeGroup(((tail[0] & 0xff) << 16) | ((tail[1] & 0xff) << 8), 3);
			}
			tailLength = 0;
			// A line break is added only after a partial line, because writeGroup already ended
			// each full one. Empty input gives no break.
			if (doNewline && lineGroups > 0) {
				writeNewline();
			}
		}
		return true;
	}

	/** Writes the first chars of the 24-bit group, padding to 4 if doPadding. */
	private void writeGroup(int bits, int chars) {
		for (int i = 0; i < 4; i++) {
			if (i < chars) {
				// The shifts 18, 12, 6 and 0 take the 6-bit values from left to right. The buffer
				// is not checked, so the caller must size it.
				buffer[outputLength++] = alphabet[(bits >> (18 - 6 * i)) & 0x3f];
			} else if (doPadding) {
				buffer[outputLength++] = '=';
			}
		}
		if (doNewline && ++lineGroups == LINE_GROUPS) {
			writeNewline();
		}
	}

	private void writeNewline() {
		if (doCr) {
			buffer[outputLength++] = '\r';
		}
		buffer[outputLength++] = '\n';
		lineGroups = 0;
	}
}

package com.torrotec.util;

/**
 * The RFC 4648 Base64 decoder behind Base64: writes into buffer, which the caller sizes. Line
 * breaks and spaces are skipped; '=' padding is optional.
 */
class Base64Decoder extends Base64Coder {
	private final boolean urlSafe;

	/** Bits of the group being read, and how many chars of it were read. */
	private int bits = 0;
	private int chars = 0;
	private int padding = 0;
	private boolean failed = false;

	public Base64Decoder(int flags, byte[] output) {
		this.buffer = output;
		this.urlSafe = (flags & Base64.URL_SAFE) != 0;
	}

	/**
	 * Decodes len chars of input from offset. Returns false on a char outside the alphabet, on
	 * data after padding, or (with finish) on a last group that cannot hold whole bytes.
	 */
	public boolean process(byte[] input, int offset, int len, boolean finish) {
		for (int p = offset; p < offset + len && !failed; p++) {
			// The mask turns bytes of 0x80 and above into 128-255, so valueOf rejects them instead
			// of seeing negative numbers.
			int c = input[p] & 0xff;
			if (c == ' ' || c == '\t' || c == '\r' || c == '\n') {
				continue;
			}
			if (c == '=') {
				padding++;
				// '=' may follow only 2 or 3 chars of a group and fill it to at most 4. "QQ=="
				// passes and "Q===" fails.
				failed = chars < 2 || chars + padding > 4;
				continue;
			}
			int value = valueOf(c);
			// Padding is never reset, so any alphabet char after '=' fails, even in a later call.
			if (value < 0 || padding > 0) {
				failed = true;
				break;
			}
			bits = (bits << 6) | value;
			if (++chars == 4) {
				// Four chars hold 24 bits, which is three bytes.
				buffer[outputLength++] = (byte) (bits >> 16);
				buffer[outputLength++] = (byte) (bits >> 8);
				buffer[outputLength++] = (byte) bits;
				bits = 0;
				chars = 0;
			}
		}
		// failed stays set, so every later call also returns false.
		if (failed) {
			return false;
		}
		if (finish) {
			// One leftover char holds only 6 bits, which is not a whole byte. Padding, when
			// present, must complete the group.
			if (chars == 1 || (padding > 0 && chars + padding != 4)) {
				return false;
			}
			// Two chars hold 12 bits: one byte, dropping 4 fill bits. Three chars hold 18 bits:
			// two bytes, dropping 2 fill bits.
			if (chars == 2) {
				buffer[outputLength++] = (byte) (bits >> 4);
			} else if (chars == 3) {
				buffer[outputLength++] = (byte) (bits >> 10);
				buffer[outputLength++] = (byte) (bits >> 2);
			}
		}
		return true;
	}

	private int valueOf(int c) {
		if (c >= 'A' && c <= 'Z') {
			return c - 'A';
		}
		if (c >= 'a' && c <= 'z') {
			return c - 'a' + 26;
		}
		if (c >= '0' && c <= '9') {
			return c - '0' + 52;
		}
		if (c == (urlSafe ? '-' : '+')) {
			return 62;
		}
		if (c == (urlSafe ? '_' : '/')) {
			return 63;
		}
		return -1;
	}
}

/*
 * Holds an output byte buffer and the count of bytes produced into it.
 */
package com.torrotec.util;

abstract class Base64Coder {

	// Encoder/decoder state.
	public int outputLength;
	public byte[] buffer;
}

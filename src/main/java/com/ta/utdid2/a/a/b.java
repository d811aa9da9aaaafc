/*
 * Static pass-through to the platform Base64 decoder with the flags unchanged.
 */
package com.ta.utdid2.a.a;

/**
 * Base64 decoding, handed on to android.util.Base64.
 */
public class b {

	public static byte[] decode(byte[] input, int flags) {
		return android.util.Base64.decode(input, flags);
	}
}

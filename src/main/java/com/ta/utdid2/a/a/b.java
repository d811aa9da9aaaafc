package com.ta.utdid2.a.a;

/**
 * Base64 decoding (RFC 2045/4648), with the flags of android.util.Base64.
 */
public class b {

	public static final int DEFAULT = 0;
	public static final int NO_PADDING = 1;
	public static final int NO_WRAP = 2;
	public static final int CRLF = 4;
	public static final int URL_SAFE = 8;
	public static final int NO_CLOSE = 16;

	private static final int SKIP = -1;
	private static final int EQUALS = -2;

	/**
	 * Decodes the bytes. Only URL_SAFE changes decoding ('-' and '_' for '+' and '/'); padding
	 * is optional, characters outside the alphabet are skipped.
	 *
	 * @throws IllegalArgumentException if the input is not valid Base64
	 */
	public static byte[] decode(byte[] input, int flags) {
		int[] table = a((flags & URL_SAFE) != 0);
		byte[] out = new byte[input.length * 3 / 4 + 3];
		int op = 0;
		int state = 0;
		int value = 0;

		for (int p = 0; p < input.length; p++) {
			int d = table[input[p] & 0xff];
			if (d == SKIP) {
				continue;
			}
			switch (state) {
			case 0:
			case 1:
				if (d == EQUALS) {
					throw new IllegalArgumentException("bad base-64");
				}
				value = (value << 6) | d;
				state++;
				break;
			case 2:
				if (d == EQUALS) {
					out[op++] = (byte) (value >> 4);
					state = 4;
				} else {
					value = (value << 6) | d;
					state = 3;
				}
				break;
			case 3:
				if (d == EQUALS) {
					out[op++] = (byte) (value >> 10);
					out[op++] = (byte) (value >> 2);
					state = 5;
				} else {
					value = (value << 6) | d;
					out[op++] = (byte) (value >> 16);
					out[op++] = (byte) (value >> 8);
					out[op++] = (byte) value;
					value = 0;
					state = 0;
				}
				break;
			case 4:
				if (d != EQUALS) {
					throw new IllegalArgumentException("bad base-64");
				}
				state = 5;
				break;
			default:
				// Nothing but skipped characters may follow the padding.
				throw new IllegalArgumentException("bad base-64");
			}
		}

		// Input that ends without padding.
		switch (state) {
		case 1:
		case 4:
			throw new IllegalArgumentException("bad base-64");
		case 2:
			out[op++] = (byte) (value >> 4);
			break;
		case 3:
			out[op++] = (byte) (value >> 10);
			out[op++] = (byte) (value >> 2);
			break;
		default:
			break;
		}

		byte[] result = new byte[op];
		System.arraycopy(out, 0, result, 0, op);
		return result;
	}

	// Value of each byte in the alphabet, EQUALS for '=', SKIP for the rest.
	private static int[] a(boolean urlSafe) {
		int[] table = new int[256];
		java.util.Arrays.fill(table, SKIP);
		String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
				+ (urlSafe ? "-_" : "+/");
		for (int i = 0; i < 64; i++) {
			table[alphabet.charAt(i)] = i;
		}
		table['='] = EQUALS;
		return table;
	}
}

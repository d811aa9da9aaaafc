/*
 * Implements the RC4 stream cipher. a(String) runs key scheduling over a fixed key string to build
 * a permutation of 0..255 in the private state class. a(byte[], state) XORs data with the
 * keystream it generates. Because each public call builds fresh state, applying f.a twice to the
 * same bytes restores them. The input array is changed in place and returned.
 */
package com.ta.utdid2.a.a;

/**
 * 基于key产生一个可逆的产生密码数据（RC4）<br/> 内置有状态类a,此类不能够被其他类引用,并且它除了作为XOR操作的控制数据，无其他意义。
 */
public class f {

	/**
	 * 输入要加解密的数据，得到的结果就是已经完成加解密的数据
	 */
	public static byte[] a(byte[] in) {
		if (in != null) {
			// State is rebuilt on every call, so the output depends only on the input bytes, never
			// on earlier calls.
			a state = a("QrMgt8GGYI6T52ZY5AnhtxkLzb8egpFn3j5JELI8H6wtACbUnZ5cc3aYTsTRbmkAkRJeYbtx92LPBWm7nBO9UIl7y5i5MQNmUZNf5QENurR5tGyo7yJ2G0MBjWvy6iAtlAbacKP0SwOUeUWx5dsBdyhxa7Id1APtybSdDgicBDuNjI0mlZFUzZSS9dmN8lBD0WTVOMz0pRZbR3cysomRXOO1ghqjJdTcyDIxzpNAEszN8RMGjrzyU7Hjbmwi6YNK");
			if (state != null) {
				return a(in, state);
			}
		}
		return null;
	}

	// Key scheduling; null for a null or empty key.
	private static a a(String key) {
		if (key != null) {
			a state = new a();
			int index1 = 0;
			int keyLen = key.length();

			for (int i = 0; i < 256; i++) {
				state.d[i] = i;
			}

			state.x = 0;
			state.y = 0;

			int index2 = 0;

			try {
				for (int i = 0; i < 256; i++) {
					// Char values are summed, and % 256 keeps index2 in the table. On the first
					// pass, d[0] is swapped with d[key[0] % 256]. An empty key makes charAt(0)
					// throw, which returns null.
					index2 = ((key.charAt(index1) + state.d[i]) + index2) % 256;

					int temp = state.d[i];
					state.d[i] = state.d[index2];
					state.d[index2] = temp;

					index1++;
					// Wrapping index1 repeats a key shorter than 256 characters across all 256
					// swaps.
					index1 = index1 % keyLen;
				}
			} catch (Exception e) {
				return null;
			}
			return state;
		}
		return null;
	}

	// XORs the data in place with the key stream.
	private static byte[] a(byte[] in, a state) {
		if (in != null && state != null) {
			int x = state.x;
			int y = state.y;

			for (int i = 0; i < in.length; i++) {
				x = (x + 1) % 256;
				y = (state.d[x] + y) % 256;

				int temp = state.d[x];
				state.d[x] = state.d[y];
				state.d[y] = temp;

				// The table value in 0..255 is truncated to a signed byte (200 becomes -56); XOR
				// acts on the same bits either way.
				byte keyByte = (byte) state.d[(state.d[x] + state.d[y]) % 256];
				in[i] ^= keyByte;
			}

			// Saving x and y would let one state continue a stream, but the public a builds new
			// state each time.
			state.x = x;
			state.y = y;

			return in;
		}
		return null;
	}

	/**
	 * d holds the permutation, and x and y hold the two stream indices carried between bytes.
	 */
	private static class a {
		public int x, y;

		public int d[] = new int[256];
	}
}

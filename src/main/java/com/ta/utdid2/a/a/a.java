/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding, giving ciphertext as upper-case hex.
 * Public a(String) encrypts and b(String) reverses it. Both build the key through a() and the IV
 * through b(), each of which is passed through f.a. Both public methods swallow every exception
 * and return null on failure.
 */
package com.ta.utdid2.a.a;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用于做AES加解密的类
 */
public class a {

	// Encrypts the string and returns it hex-encoded, or null on failure.
	public static String a(String seed) {
		byte rawKey[];
		String result = null;
		try {
			rawKey = a();
			// getBytes uses the platform default charset, as does new String in b(String), so a
			// round trip holds on the same platform.
			byte[] encrypted = a(rawKey, seed.getBytes());
			if (encrypted != null) {
				result = a(encrypted);
			}
		} catch (Exception e) {
		}
		return result;
	}

	// Upper-case hex encoding.
	private static String a(byte buf[]) {
		// Callers in this class never pass null, since a(String) checks for it first.
		if (buf == null) {
			return "";
		}
		StringBuffer result = new StringBuffer(2 * buf.length);
		for (int i = 0; i < buf.length; i++) {
			a(result, buf[i]);
		}
		return result.toString();
	}

	private static void a(StringBuffer sb, byte b) {
		final String HEX = "0123456789ABCDEF";
		// Each byte becomes two characters, high nibble first; the 0x0f mask drops sign extension,
		// so byte -1 gives "FF" and byte 10 gives "0A".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}

	// AES key, passed through the RC4 transform of f.
	private static byte[] a() throws Exception {
		byte key[] = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		// The key array is new on each call, so f.a's in-place XOR never affects a later call.
		return f.a(key);
	}

	// Hex string to bytes.
	private static byte[] hexToBytes(String hexString) {
		// An odd-length input drops its last character; non-hex characters throw
		// NumberFormatException, which b(String) turns into null.
		int len = hexString.length() / 2;
		byte result[] = new byte[len];
		for (int i = 0; i < len; i++) {
			// Parsing "FF" gives 255, and byteValue wraps it to -1, reversing the hex encoding.
			result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();
		}
		return result;
	}

	private static byte[] a(byte[] raw, byte[] clear) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		IvParameterSpec ivSpec = new IvParameterSpec(b());
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
		return cipher.doFinal(clear);
	}

	// Decrypts a hex-encoded string, or returns null on failure.
	public static String b(String encrypted) {
		try {
			return new String(b(a(), hexToBytes(encrypted)));
		} catch (Exception e) {
		}
		return null;
	}

	// IV: Base64-decoded, then passed through the RC4 transform; 16 zero bytes on failure.
	private static byte[] b() {
		try {
			byte[] iv = b.decode("IUQSvE6r1TfFPdPEjfklLw==".getBytes("UTF-8"), 0b0010);
			if (iv != null)
				return f.a(iv);
		} catch (Exception e) {
		}
		// AES in CBC mode needs a 16-byte IV, so the fallback matches the block size.
		return new byte[16];
	}

	private static byte[] b(byte[] raw, byte[] encrypted) throws Exception {
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(b()));
		return cipher.doFinal(encrypted);
	}

}

/*
 * String helpers: a_5 tests for null or empty, and a computes a base-31 polynomial hash in int
 * arithmetic, so large inputs wrap on overflow.
 */
package com.ta.utdid2.a.a;

import java.util.regex.Pattern;

public class g {

	private static final Pattern a = Pattern.compile("([\t\r\n])+");

	/**
	 * 如果字符串为空或者NULL则会返回true.
	 */
	public static boolean a_5(String str) {
		return !(str != null && str.length() > 0);
	}

	// Polynomial hash with base 31 over the characters.
	public static int a(final String str) {
		int h = 0;

		// A null str throws NullPointerException and an empty one returns 0; "ab" gives 31*97 + 98
		// = 3105.
		int len = str.length();
		if (len > 0) {
			char[] val = str.toCharArray();
			for (int i = 0; i < val.length; i++) {
				h = 31 * h + val[i];
			}
		}

		return h;
	}
}

/*
 * Tells whether a string is non-null and non-empty; whitespace counts.
 */
package com.belritia.common;

public class StringUtil {
	public static boolean isFine(String str) {
		return !(str == null || "".equals(str));
	}
}

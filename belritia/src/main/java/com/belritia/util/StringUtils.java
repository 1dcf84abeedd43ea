package com.belritia.util;

/**
 * Static string checks that treat null as empty.
 */
public class StringUtils {

	/** True for a non-null string with at least one character; whitespace counts. */
	public static boolean isNotEmpty(String str) {
		return str != null && str.length() > 0;
	}
}

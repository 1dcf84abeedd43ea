package com.belritia.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hexadecimal text.
 */
public class MD5Coding {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * The MD5 digest of the bytes as 32 upper-case hex digits.
	 */
	public static String encode2HexStr(byte[] data) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(data);
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is not expected.
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder(digest.length * 2);
		for (byte b : digest) {
			// High nibble first; the 0x0F mask drops sign-extended bits, so byte -1 (0xFF) gives
			// "FF".
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}
}

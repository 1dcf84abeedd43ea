/*
 * Stand-in for the Umeng social SDK: ImageFormat, the picture file suffixes and the detection of a
 * picture's format from its first bytes.
 */
package com.umeng.socialize.common;

public class ImageFormat {
	public static final String[] FORMAT_NAMES = {"jpeg", "jpg", "png", "gif", "bmp"};

	/**
	 * The format of a picture: "png", "gif", "bmp" or "jpeg"; data of no known format is taken for
	 * "jpeg", the format BitmapUtils.saveBitmap writes such a picture in.
	 */
	public static String checkFormat(byte[] data) {
		if (startsWith(data, 0x89, 'P', 'N', 'G')) {
			return "png";
		}
		if (startsWith(data, 'G', 'I', 'F', '8')) {
			return "gif";
		}
		if (startsWith(data, 'B', 'M')) {
			return "bmp";
		}
		return "jpeg";
	}

	private static boolean startsWith(byte[] data, int... magic) {
		if (data == null || data.length < magic.length) {
			return false;
		}
		for (int i = 0; i < magic.length; i++) {
			if ((data[i] & 0xff) != magic[i]) {
				return false;
			}
		}
		return true;
	}
}

/*
 * Stand-in for the Umeng social SDK: BitmapUtils, reads and writes pictures as files.
 */
package com.umeng.socialize.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

public class BitmapUtils {
	private static final String TAG = BitmapUtils.class.getSimpleName();

	/** The picture in a file, or null when there is none or it is no picture. */
	public static Bitmap getBitmapFromFile(String path) {
		try {
			byte[] data = Files.readAllBytes(new File(path).toPath());
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			Log.w(TAG, "cannot read " + path + ": " + e);
			return null;
		}
	}

	/** The absolute name of a picture file at that path, its folder made when missing. */
	public static String getFileName(String path) {
		File file = new File(path).getAbsoluteFile();
		File dir = file.getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
			Log.w(TAG, "cannot make " + dir);
		}
		return file.getPath();
	}

	/**
	 * Writes a picture to a file: as PNG when the name ends in ".png", otherwise as JPEG (Android
	 * writes neither GIF nor BMP).
	 */
	public static void saveBitmap(String fileName, Bitmap bitmap) {
		Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		OutputStream out = null;
		try {
			out = new FileOutputStream(fileName);
			bitmap.compress(format, 100, out);
		} catch (IOException e) {
			Log.e(TAG, "cannot write " + fileName + ": " + e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Log.e(TAG, "cannot close " + fileName + ": " + e);
				}
			}
		}
	}
}

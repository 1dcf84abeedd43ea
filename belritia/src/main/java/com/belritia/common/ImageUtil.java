package com.belritia.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads picked images scaled down for upload and encodes bitmaps to bytes.
 */
public class ImageUtil {

	/**
	 * The file path of an image uri, as Utils.getRealFilePath finds it; may be null.
	 */
	public static String getPathByUri(Context context, Uri uri) {
		return Utils.getRealFilePath(context, uri);
	}

	/**
	 * Decodes the image at path (or, when path is null or unreadable, through the uri) halving
	 * its size until neither side exceeds maxSize pixels. Throws FileNotFoundException when
	 * neither can be opened or the bytes are not an image.
	 */
	public static Bitmap compressBitmap(Context context, Uri uri, String path, int maxSize)
			throws FileNotFoundException {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// This pass reads only the size, so the source is opened a second time below and must be
		// readable twice.
		bounds.inJustDecodeBounds = true;
		decode(context, uri, path, bounds);
		int sample = 1;
		// Integer halving by powers of two, e.g. a 4000-pixel side with maxSize 1024 gives sample
		// 4 (4000/4 = 1000). A maxSize of zero or less, or a failed bounds read (sides of -1),
		// leaves sample at 1.
		while (maxSize > 0 && Math.max(bounds.outWidth, bounds.outHeight) / sample > maxSize) {
			sample *= 2;
		}
		// A fresh Options object keeps inJustDecodeBounds from carrying over into the real decode.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = decode(context, uri, path, options);
		if (bitmap == null) {
			throw new FileNotFoundException("not an image: " + uri);
		}
		return bitmap;
	}

	public static byte[] bitmap2Bytes(Bitmap.CompressFormat format, Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 is the least lossy JPEG; lossless formats such as PNG ignore it.
		bitmap.compress(format, 100, out);
		return out.toByteArray();
	}

	private static Bitmap decode(Context context, Uri uri, String path, BitmapFactory.Options options)
			throws FileNotFoundException {
		InputStream in;
		if (path != null && new File(path).canRead()) {
			in = new FileInputStream(path);
		} else {
			in = context.getContentResolver().openInputStream(uri);
			if (in == null) {
				throw new FileNotFoundException("cannot open " + uri);
			}
		}
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to read
			}
		}
	}
}

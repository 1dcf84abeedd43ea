package com.belritia.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.belritia.BelritiaApplication;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reading picked pictures for upload: their rotation, a bounded decode, and compression.
 */
public class ImageUtils {

	/**
	 * Degrees (0, 90, 180 or 270) the picture must be turned clockwise to stand upright: the
	 * media store's orientation for content pictures, the EXIF tag for files; 0 when unknown.
	 */
	public static int getRotationDegree(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			try {
				int orientation = new ExifInterface(uri.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
				}
			} catch (IOException e) {
				return 0;
			}
		}
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.ImageColumns.ORIENTATION }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				// The media store column already holds degrees, so no EXIF mapping is needed.
				return cursor.getInt(0);
			}
		} catch (RuntimeException e) {
			// Not a media-store picture: no orientation known.
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return 0;
	}

	/** Same as getRotationDegree. */
	public static int getOrientation(Context context, Uri uri) {
		return getRotationDegree(context, uri);
	}

	/**
	 * Decodes the picture scaled down by powers of two until neither side exceeds maxSize (or as
	 * near as that gets), then turns it by degree.
	 */
	public static Bitmap decodeBitmap(Uri uri, int degree, int maxSize) throws FileNotFoundException {
		ContentResolver resolver = BelritiaApplication.getContext().getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size. The stream is opened again for the real decode
		// because this pass consumes it.
		options.inJustDecodeBounds = true;
		decode(resolver, uri, options);
		int sample = 1;
		// Example: 4000x3000 with maxSize 1000 gives 2000 >= 1000, so the sample becomes 2. Then
		// 1000 >= 1000 makes it 4. Then 500 and 375 stop the loop, so the picture decodes to
		// 1000x750.
		while (options.outWidth / (sample * 2) >= maxSize || options.outHeight / (sample * 2) >= maxSize) {
			sample *= 2;
		}
		// Fresh options clear inJustDecodeBounds, so this pass returns pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = decode(resolver, uri, options);
		if (bitmap == null) {
			throw new FileNotFoundException("not a picture: " + uri);
		}
		// Multiples of 360, including 0 and negatives such as -360, skip the rotation.
		if (degree % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap may hand back the same bitmap, which must not be recycled.
		if (turned != bitmap) {
			bitmap.recycle();
		}
		return turned;
	}

	private static Bitmap decode(ContentResolver resolver, Uri uri, BitmapFactory.Options options) throws FileNotFoundException {
		InputStream in = resolver.openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				// nothing left to do with the stream
			}
		}
	}

	/** The bitmap compressed in the given format (quality 90 where the format has one). */
	public static byte[] compressToBytes(Bitmap.CompressFormat format, Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The format ignores quality 90 when it is lossless, as with PNG.
		bitmap.compress(format, 90, out);
		return out.toByteArray();
	}
}

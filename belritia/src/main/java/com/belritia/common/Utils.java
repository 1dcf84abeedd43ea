package com.belritia.common;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers: app version, phone number check, image files.
 */
public class Utils {

	/** Mainland mobile numbers: 11 digits starting with 1 and a second digit 3 to 9. */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * The installed versionCode, or 0 when the package cannot be read.
	 */
	@SuppressWarnings("deprecation")
	public static int getAppVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * The installed versionName, or "" when the package cannot be read.
	 */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName can be null, so callers always get a String.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Null gives false. Spaces, dashes or a country prefix fail the match: "13900000000" passes,
	 * but "139 0000 0000" does not.
	 */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * Creates a new empty JPEG file in the app's pictures folder on external storage for the
	 * camera to write into; null when that storage is not available or the file cannot be made.
	 */
	public static File getOutputMediaFile(Context context) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null || (!dir.exists() && !dir.mkdirs())) {
			return null;
		}
		// Names have one-second resolution. Because an existing file is returned instead of being
		// recreated, two calls in the same second return the same file.
		String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
		File file = new File(dir, name);
		try {
			if (!file.exists() && !file.createNewFile()) {
				return null;
			}
		} catch (IOException e) {
			return null;
		}
		return file;
	}

	/**
	 * The file path behind a file: or content: uri (the media DATA column), or null when none is
	 * known.
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A uri without a scheme is read as a plain path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String path = null;
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					// getColumnIndex returns -1 when the provider's result lacks the DATA column.
					if (index > -1) {
						path = cursor.getString(index);
					}
				}
			} catch (RuntimeException e) {
				// a provider without a DATA column: no path
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return path;
	}
}

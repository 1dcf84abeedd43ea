/*
 * Stand-in for the Umeng social SDK: UMImage, a picture to share. It is written to a file of the
 * app's cache in the background (named without a suffix, as the SDK's cache does); a share waits
 * for that file and sends it.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import com.umeng.socialize.utils.BitmapUtils;
import com.umeng.socialize.utils.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class UMImage implements UMediaObject {
	private static final String TAG = UMImage.class.getSimpleName();

	private final File mCacheFile;
	private final CountDownLatch mSerialized = new CountDownLatch(1);

	public UMImage(Context context, final Bitmap bitmap) {
		File dir = new File(context.getCacheDir(), "umeng_cache");
		mCacheFile = new File(dir, "img" + System.nanoTime());
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					BitmapUtils.saveBitmap(BitmapUtils.getFileName(mCacheFile.getPath()), bitmap);
				} finally {
					mSerialized.countDown();
				}
			}
		}, TAG).start();
	}

	/** True once the picture is in its cache file. */
	public boolean isSerialized() {
		return mSerialized.getCount() == 0;
	}

	/** Waits (at most 30 s) until the picture is in its cache file. */
	public void waitImageToSerialize() {
		try {
			mSerialized.await(30, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public String getImageCachePath() {
		return mCacheFile.getAbsolutePath();
	}

	/** The bytes of the cache file, or null when it cannot be read. */
	public byte[] toByte() {
		waitImageToSerialize();
		try {
			return Files.readAllBytes(mCacheFile.toPath());
		} catch (IOException e) {
			Log.e(TAG, "cannot read " + mCacheFile + ": " + e);
			return null;
		}
	}
}

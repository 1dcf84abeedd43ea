package com.umeng.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.common.ImageFormat;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.BitmapUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/**
 * For the share tests and the example: apps on Robolectric's device, and shares made as the
 * Umeng SDK's share panel makes them.
 */
public final class ShareRig {

	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private ShareRig() {
	}

	/**
	 * Robolectric gives each test a fresh application, so installed apps, started activities and
	 * toasts do not carry over from one test to the next.
	 */
	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Installs an app whose share screen takes ACTION_SEND of text and of pictures. */
	public static void install(String packageName) throws Exception {
		ShadowPackageManager pm = shadowOf(app().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		pm.installPackage(info);
		// The activity class name is built from the package, so a handler that matches either the
		// package or the activity name finds this app.
		ComponentName screen = new ComponentName(packageName, packageName + ".ShareActivity");
		pm.addActivityIfNotPresent(screen);
		// Both data types sit on one filter, so the same app resolves for the text and the image
		// sends the handlers query.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addDataType("text/plain");
		filter.addDataType("image/*");
		pm.addIntentFilterForActivity(screen, filter);
	}

	/**
	 * Registers the handler, then shares the text and media to its platform; answers what the
	 * share's listener heard, e.g. "start done 200".
	 */
	public static String share(UMSsoHandler handler, SHARE_MEDIA platform, String text, UMediaObject media) {
		// The handler is registered before the service shares, so the service can reach the
		// platform.
		handler.addToSocialSDK();
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
		// Content and media are set on every call, so nothing from an earlier share in the same
		// test is sent again.
		service.setShareContent(text);
		service.setShareMedia(media);
		// The string is read as soon as directShare returns, so it holds only the listener calls
		// made before then.
		StringBuilder heard = new StringBuilder();
		service.directShare(app(), platform, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				heard.append("start ");
			}

			@Override
			public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
				// 200 is the code the handler reports once it has launched the app.
				heard.append("done ").append(code);
			}
		});
		return heard.toString();
	}

	/** A small red picture. */
	public static UMImage picture() {
		// The picture tests run in native graphics mode, so this bitmap has real pixels to encode
		// and decode.
		Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		return new UMImage(app(), bitmap);
	}

	/** The next activity started, or null. */
	public static Intent started() {
		// Each call removes one intent from the queue, so a second call with no new start gives
		// null.
		return shadowOf(app()).getNextStartedActivity();
	}

	/** The file a share intent streams. */
	public static File streamed(Intent intent) {
		// A missing EXTRA_STREAM makes this fail, so callers check for the extra first when it may
		// be absent.
		Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
		return new File(uri.getPath());
	}

	/**
	 * Fails unless the intent streams a copy of the picture's cached file (whose name has no
	 * suffix) under the suffix the picture's bytes show, and the copy reads as a picture.
	 */
	public static void assertStreamedWithSuffix(Intent intent, UMImage picture) {
		File sent = streamed(intent);
		String cached = new File(picture.getImageCachePath()).getName();
		assertFalse(cached.contains("."));
		// For example, a cache file "abc" whose bytes are PNG must be streamed as "abc.png".
		assertEquals(cached + "." + ImageFormat.checkFormat(picture.toByte()), sent.getName());
		assertNotNull(BitmapUtils.getBitmapFromFile(sent.getPath()));
	}
}

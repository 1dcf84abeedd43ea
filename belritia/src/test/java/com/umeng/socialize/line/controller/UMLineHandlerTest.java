/*
 * Shares through UMLineHandler to the platform's app. With the app installed, text arrives as
 * EXTRA_TEXT and a picture arrives as a streamed, suffixed copy of its cache file. Without the
 * app, no activity starts and the no-client string is toasted.
 */
package com.umeng.socialize.line.controller;

import static com.umeng.socialize.ShareRig.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.belritia.R;
import com.umeng.socialize.ShareRig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UMLineHandlerTest {
	private static final String LINE = "jp.naver.line.android";

	@Test
	public void sendsTextOrPictureToLine() throws Exception {
		ShareRig.install(LINE);
		// The listener hears onStart and then onComplete with code 200, so the share counts as a
		// success.
		assertEquals("start done 200", ShareRig.share(new UMLineHandler(app()), SHARE_MEDIA.LINE, "hello", null));
		Intent text = ShareRig.started();
		assertEquals(LINE, text.getPackage());
		assertEquals("hello", text.getStringExtra(Intent.EXTRA_TEXT));

		UMImage picture = ShareRig.picture();
		ShareRig.share(new UMLineHandler(app()), SHARE_MEDIA.LINE, "hello", picture);
		// started() takes intents off a queue, and the text intent was already taken above, so
		// this intent comes from the picture share.
		Intent image = ShareRig.started();
		assertEquals(LINE, image.getPackage());
		ShareRig.assertStreamedWithSuffix(image, picture);
	}

	@Test
	public void tellsWhenLineIsMissing() {
		ShareRig.share(new UMLineHandler(app()), SHARE_MEDIA.LINE, "hello", null);
		assertNull(ShareRig.started());
		assertEquals(app().getString(R.string.line_no_client), ShadowToast.getTextOfLatestToast());
	}
}

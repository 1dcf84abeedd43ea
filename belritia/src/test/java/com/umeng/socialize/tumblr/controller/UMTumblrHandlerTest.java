/*
 * Shares through UMTumblrHandler. With the platform's app installed, text arrives as EXTRA_TEXT,
 * and a picture arrives as a streamed copy of its cache file under the suffix its bytes show.
 * Without the app, nothing starts and tumblr_no_client is toasted.
 */
package com.umeng.socialize.tumblr.controller;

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


/**
 * Native graphics gives the bitmap real pixels, so the picture can be encoded into a file and
 * decoded back when the stream is checked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UMTumblrHandlerTest {
	private static final String TUMBLR = "com.tumblr";

	@Test
	public void sendsTextOrPictureToTumblr() throws Exception {
		ShareRig.install(TUMBLR);
		assertEquals("start done 200", ShareRig.share(new UMTumblrHandler(app()), SHARE_MEDIA.TUMBLR, "hello", null));
		Intent text = ShareRig.started();
		assertEquals(TUMBLR, text.getPackage());
		assertEquals("hello", text.getStringExtra(Intent.EXTRA_TEXT));

		UMImage picture = ShareRig.picture();
		ShareRig.share(new UMTumblrHandler(app()), SHARE_MEDIA.TUMBLR, "hello", picture);
		// The text intent was already taken off the started-activity queue, so this one comes from
		// the picture share.
		Intent image = ShareRig.started();
		assertEquals(TUMBLR, image.getPackage());
		ShareRig.assertStreamedWithSuffix(image, picture);
	}

	@Test
	public void tellsWhenTumblrIsMissing() {
		ShareRig.share(new UMTumblrHandler(app()), SHARE_MEDIA.TUMBLR, "hello", null);
		assertNull(ShareRig.started());
		assertEquals(app().getString(R.string.tumblr_no_client), ShadowToast.getTextOfLatestToast());
	}
}

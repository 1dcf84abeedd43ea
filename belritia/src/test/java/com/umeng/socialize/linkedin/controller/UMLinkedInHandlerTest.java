/*
 * Shares through UMLinkedInHandler. With the platform's app installed, the text reaches that
 * package as EXTRA_TEXT. Without the app, no activity starts and the linkedin_no_client string is
 * toasted.
 */
package com.umeng.socialize.linkedin.controller;

import static com.umeng.socialize.ShareRig.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.belritia.R;
import com.umeng.socialize.ShareRig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UMLinkedInHandlerTest {
	private static final String LINKEDIN = "com.linkedin.android";

	@Test
	public void sendsTextToLinkedIn() throws Exception {
		ShareRig.install(LINKEDIN);
		ShareRig.share(new UMLinkedInHandler(app()), SHARE_MEDIA.LINKEDIN, "hello", null);
		Intent sent = ShareRig.started();
		assertEquals(LINKEDIN, sent.getPackage());
		assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void tellsWhenLinkedInIsMissing() {
		// Nothing is installed here: each Robolectric test starts on a fresh device, so the
		// install in the other test does not carry over and the app is missing.
		ShareRig.share(new UMLinkedInHandler(app()), SHARE_MEDIA.LINKEDIN, "hello", null);
		assertNull(ShareRig.started());
		assertEquals(app().getString(R.string.linkedin_no_client), ShadowToast.getTextOfLatestToast());
	}
}

/*
 * Shares through UMPocketHandler, which passes on only links. Plain text is refused with the
 * pocket_content toast, and a URL reaches the installed app as EXTRA_TEXT. With no app installed,
 * the pocket_no_client string is toasted.
 */
package com.umeng.socialize.pocket.controller;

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
public class UMPocketHandlerTest {
	private static final String POCKET = "com.ideashower.readitlater.pro";

	@Test
	public void sendsOnlyLinksToPocket() throws Exception {
		ShareRig.install(POCKET);
		ShareRig.share(new UMPocketHandler(app()), SHARE_MEDIA.POCKET, "hello", null);
		// "hello" is not a link, so the handler refuses it with the content message instead of
		// starting the app.
		assertNull(ShareRig.started());
		assertEquals(app().getString(R.string.pocket_content), ShadowToast.getTextOfLatestToast());

		// A URL is accepted, and the listener hears start and then code 200.
		assertEquals("start done 200", ShareRig.share(new UMPocketHandler(app()), SHARE_MEDIA.POCKET, "https://tailor.example/a", null));
		Intent sent = ShareRig.started();
		assertEquals(POCKET, sent.getPackage());
		assertEquals("https://tailor.example/a", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void tellsWhenPocketIsMissing() {
		// A URL is shared here so that the content rule is met and only the missing app can cause
		// the refusal.
		ShareRig.share(new UMPocketHandler(app()), SHARE_MEDIA.POCKET, "https://tailor.example/a", null);
		assertNull(ShareRig.started());
		assertEquals(app().getString(R.string.pocket_no_client), ShadowToast.getTextOfLatestToast());
	}
}

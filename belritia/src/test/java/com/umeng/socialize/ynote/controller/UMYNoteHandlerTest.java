/*
 * Shares through UMYNoteHandler. Text reaches the installed app as EXTRA_TEXT, while music and
 * video are refused with the ynote_content toast and no activity starts. With no app installed,
 * ynote_no_client is toasted.
 */
package com.umeng.socialize.ynote.controller;

import static com.umeng.socialize.ShareRig.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;

import com.belritia.R;
import com.umeng.socialize.ShareRig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMusic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UMYNoteHandlerTest {
	private static final String YNOTE = "com.youdao.note";

	@Test
	public void sendsTextButNoMusicOrVideoToYNote() throws Exception {
		ShareRig.install(YNOTE);
		assertEquals("start done 200", ShareRig.share(new UMYNoteHandler(app()), SHARE_MEDIA.YNOTE, "hello", null));
		Intent sent = ShareRig.started();
		assertEquals(YNOTE, sent.getPackage());
		assertEquals("hello", sent.getStringExtra(Intent.EXTRA_TEXT));

		// The same refusal message is expected for both music and video.
		String refused = app().getString(R.string.ynote_content);
		ShareRig.share(new UMYNoteHandler(app()), SHARE_MEDIA.YNOTE, "hello", new UMusic("http://tailor.example/a.mp3"));
		// The app is installed, so the fact that no activity starts shows the handler refused the
		// media itself.
		assertNull(ShareRig.started());
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
		// Clears the music refusal, so the next assertion passes only if the video share toasts
		// the message again.
		ShadowToast.reset();
		ShareRig.share(new UMYNoteHandler(app()), SHARE_MEDIA.YNOTE, "hello", new UMVideo("http://tailor.example/a.mp4"));
		assertNull(ShareRig.started());
		assertEquals(refused, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tellsWhenYNoteIsMissing() {
		// Nothing is installed here, so the app is missing on this test's fresh device.
		ShareRig.share(new UMYNoteHandler(app()), SHARE_MEDIA.YNOTE, "hello", null);
		assertNull(ShareRig.started());
		assertEquals(app().getString(R.string.ynote_no_client), ShadowToast.getTextOfLatestToast());
	}
}

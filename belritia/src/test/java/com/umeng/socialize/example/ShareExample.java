package com.umeng.socialize.example;

import static com.umeng.socialize.ShareRig.app;

import android.app.Application;
import android.content.Intent;

import com.umeng.socialize.ShareRig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.line.controller.UMLineHandler;
import com.umeng.socialize.linkedin.controller.UMLinkedInHandler;
import com.umeng.socialize.pocket.controller.UMPocketHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.tumblr.controller.UMTumblrHandler;
import com.umeng.socialize.ynote.controller.UMYNoteHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Example of the five share plug-ins hosted by the Umeng SDK (stand-in): for each platform the
 * handler is built and registered, then "hello" and then a picture are shared to it through the
 * share service, first without the platform's app on the device, then with it. Prints what
 * happened. Run:
 * mvn -q test -Dtest=ShareExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareExample {

	@Test
	public void run() throws Exception {
		// Platforms and apps are paired by index, so both arrays must keep the same length and
		// order.
		SHARE_MEDIA[] platforms = {SHARE_MEDIA.LINE, SHARE_MEDIA.LINKEDIN, SHARE_MEDIA.POCKET,
				SHARE_MEDIA.TUMBLR, SHARE_MEDIA.YNOTE};
		String[] apps = {"jp.naver.line.android", "com.linkedin.android",
				"com.ideashower.readitlater.pro", "com.tumblr", "com.youdao.note"};
		// This is the same service ShareRig uses, so both see the same registered handlers.
		UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
		for (int i = 0; i < platforms.length; i++) {
			UMSsoHandler handler = handler(platforms[i]);
			// Each handler is registered once, before both passes for its platform.
			handler.addToSocialSDK();
			// The pass without the app runs first, because an install cannot be undone within this
			// test.
			for (boolean installed : new boolean[] {false, true}) {
				if (installed) {
					ShareRig.install(apps[i]);
				}
				String where = platforms[i] + (installed ? " (app installed)" : " (no app)");
				service.setShareContent("hello");
				// Clears the picture left by the previous pass; otherwise the "hello" share would
				// still carry it.
				service.setShareMedia(null);
				// With no listener, the outcome is read from the started activity or from the
				// toast.
				service.directShare(app(), platforms[i], null);
				System.out.println(where + ", \"hello\": " + outcome());
				service.setShareMedia(ShareRig.picture());
				service.directShare(app(), platforms[i], null);
				System.out.println(where + ", picture: " + outcome());
			}
		}
	}

	private static UMSsoHandler handler(SHARE_MEDIA platform) {
		switch (platform) {
		case LINE:
			return new UMLineHandler(app());
		case LINKEDIN:
			return new UMLinkedInHandler(app());
		case POCKET:
			return new UMPocketHandler(app());
		case TUMBLR:
			return new UMTumblrHandler(app());
		// Every platform not listed above, YNOTE included, gets the YNote handler.
		default:
			return new UMYNoteHandler(app());
		}
	}

	/** The activity the share started, or else the toast it showed. */
	private static String outcome() {
		// A started activity wins over a toast. The toast is still read and reset, so it cannot
		// show up in the next outcome.
		Intent intent = ShareRig.started();
		String toast = ShadowToast.getTextOfLatestToast();
		ShadowToast.reset();
		if (intent != null) {
			return "started " + intent.getPackage() + " " + intent.getType()
					+ " text=" + intent.getStringExtra(Intent.EXTRA_TEXT)
					+ (intent.hasExtra(Intent.EXTRA_STREAM) ? " stream=" + ShareRig.streamed(intent) : "");
		}
		return toast != null ? "toast \"" + toast + "\"" : "nothing happened";
	}
}

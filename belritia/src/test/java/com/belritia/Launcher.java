package com.belritia;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.belritia.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as a user would: the backend stand-in, then com.belritia.MainActivity through the
 * real BelritiaApplication, and prints what the home screen shows once the first requests are in.
 * Run it with: mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		// The server is started before the activity so that the requests made during setup find
		// it. The finally block stops it even when the wait below fails.
		StubServer server = AppHarness.startServer();
		try {
			ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
			MainActivity activity = controller.get();
			final ViewPager ads = (ViewPager) activity.findViewById(R.id.ad_viewpager);
			final View midAd = activity.findViewById(R.id.ad_main_mid);
			// Both conditions must hold: the pager has ads and the mid ad's tag is set. The tag is
			// cast and read below, so it cannot be null by then.
			AppHarness.waitUntil("the ads", () -> ads.getAdapter().getCount() > 0 && midAd.getTag() != null);
			System.out.println("== Belritia at " + server.baseUrl());
			System.out.print(AppHarness.screenText(activity.getWindow().getDecorView()));
			System.out.println("== ad pager: " + ads.getAdapter().getCount() + " ads, showing page " + (ads.getCurrentItem() + 1));
			System.out.println("== mid ad: " + ((com.belritia.vo.JiaodiantuVO) midAd.getTag()).getTitle());
		} finally {
			server.stop();
		}
	}
}

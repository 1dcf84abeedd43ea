/*
 * Checks MainActivity's start against a fresh local server for each test: the home ads load, the
 * orders tab without a signed-in user opens login and falls back to home, and the version check
 * shows a dialog only when the server reports a higher version code.
 */
package com.belritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belritia.stubserver.StubServer;
import com.belritia.view.LoginActivity;
import com.belritia.vo.JiaodiantuVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The start of the current app: home from the stand-in, the login redirect, the version check. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = AppHarness.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void homeShowsTheStandInsAds() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager ads = (ViewPager) activity.findViewById(R.id.ad_viewpager);
		View midAd = activity.findViewById(R.id.ad_main_mid);
		// Waits until the pager has all 3 ads and the middle ad view has been tagged with its
		// data.
		AppHarness.waitUntil("the ads", () -> ads.getAdapter().getCount() == 3 && midAd.getTag() != null);
		assertEquals("充值有礼", ((JiaodiantuVO) midAd.getTag()).getTitle());
	}

	@Test
	public void ordersTabWithoutLoginOpensLoginAndFallsBackHome() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.radioGroup);
		tabs.check(R.id.order);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		// The tab selection goes back to home, since orders can't be shown without a login.
		assertEquals(R.id.home, tabs.getCheckedRadioButtonId());
	}

	@Test
	public void newerVersionShowsTheDialogAndTheSameOneDoesNot() {
		// The server reports the app's own version code, so no update dialog should appear.
		server.setVersion(BelritiaApplication.VERSION_CODE, "1.0");
		Robolectric.buildActivity(MainActivity.class).setup();
		// The stored new-version name is filled in once the answer has arrived, and only then does
		// the missing dialog prove anything.
		AppHarness.waitUntil("the version answer", () -> CommonSetting.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).getNewVersion().length() > 0);
		assertNull(ShadowDialog.getLatestDialog());

		// One version code higher is enough to bring up the dialog, which shows the reported
		// version name.
		server.setVersion(BelritiaApplication.VERSION_CODE + 1, "2.0");
		Robolectric.buildActivity(MainActivity.class).setup();
		AppHarness.waitUntil("the version dialog", () -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(dialog.findViewById(R.id.content));
		assertTrue(AppHarness.screenText(dialog.getWindow().getDecorView()).contains("2.0"));
	}
}

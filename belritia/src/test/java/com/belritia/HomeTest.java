/*
 * Drives the home tab of com.belritia.MainActivity, its entry buttons, the More screen, Help and
 * the version check against a StubServer started for each test. Most tests build a fresh home
 * screen and follow each tap with AppHarness.follow, which fails unless the expected screen was
 * started. The version tests go through moreSignedIn, which signs in, resets recorded toasts and
 * builds More, so the first toast seen afterwards is the check's answer. Timed behaviour is driven
 * by idleFor on the main looper, which runs what comes due within that span of looper time.
 */
package com.belritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belritia.activity.WebActivity;
import com.belritia.stubserver.StubServer;
import com.belritia.view.AddOrderActivity;
import com.belritia.view.ClothTypeActivity;
import com.belritia.view.CustomActivity;
import com.belritia.view.HelpActivity;
import com.belritia.view.LiangtishiActivity;
import com.belritia.view.LoginActivity;
import com.belritia.view.MoreActivity;
import com.belritia.view.OnLineRechargeActivity;
import com.belritia.view.TailorListActivity;
import com.belritia.view.dialog.DialogHasNewVerion;
import com.belritia.vo.OrderType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The Home tab, web pages, More (with the version check), Help and the new-version dialog. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	private static final String PHONE = "13800000005";
	private StubServer server;

	@Before
	public void setUp() {
		server = AppHarness.startServer();
		// the version the last start stored outlives a test: start each one as a first run
		CommonSetting.getInstance(RuntimeEnvironment.getApplication()).setNewVersion("");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void adPagerAdvancesByItselfAndWrapsWhileShown() {
		// The controller is kept so the test can pause, stop, restart and resume the screen.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		ViewPager ads = (ViewPager) screen.get().findViewById(R.id.ad_viewpager);
		AppHarness.waitUntil("the ads", () -> ads.getAdapter().getCount() == 3);
		// Each 3000 ms of looper time turns one page, 0 to 1, then 2, then back to 0 after the
		// last of the three.
		for (int page : new int[] { 1, 2, 0 }) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			assertEquals(page, ads.getCurrentItem());
		}
		// it rests while the screen is left, and goes on when it is back
		screen.pause().stop();
		// While the screen is stopped, 3000 ms pass without a page change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(0, ads.getCurrentItem());
		screen.restart().resume();
		// After resume the next 3000 ms turn it again, from 0 to 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(1, ads.getCurrentItem());
	}

	@Test
	public void tappingAnAdOpensItsPageWhichLoadsTheUrlShowsTheTitleAndClosesOnBack() {
		MainActivity main = home();
		ViewPager ads = (ViewPager) main.findViewById(R.id.ad_viewpager);
		// The wait needs the pager's pages and a tag on the mid ad, so both are bound before
		// anything is tapped.
		AppHarness.waitUntil("the ads", () -> ads.getChildCount() > 0 && main.findViewById(R.id.ad_main_mid).getTag() != null);
		ads.getChildAt(0).performClick();
		WebActivity page = AppHarness.follow(main, WebActivity.class).get();
		assertEquals("新会员首单改衣立减10元", ((TextView) page.findViewById(R.id.head_txt)).getText().toString());
		// The page's WebView must have loaded the ad's page on the StubServer, not only received
		// it as an extra.
		assertEquals(server.baseUrl() + "/wap/news/1.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		page.findViewById(R.id.back).performClick();
		assertTrue(page.isFinishing());

		main.findViewById(R.id.ad_main_mid).performClick();
		// The mid ad is checked through its intent extras only; no page is built for it.
		Intent mid = shadowOf(main).getNextStartedActivity();
		assertEquals("充值有礼", mid.getStringExtra("title"));
		assertEquals(server.baseUrl() + "/wap/news/4.html", mid.getStringExtra("url"));
	}

	@Test
	public void entryButtonsOpenTheirScreens() {
		AppHarness.signInBySmsCode(server, PHONE);
		MainActivity main = home();
		// orders pairs each button id with the order type AddOrderActivity must get in
		// "extra_param"; i steps by 2, so i = 2 checks R.id.darn against DARN's type, and the
		// default of -1 makes a missing extra fail.
		int[] orders = { R.id.appointment, OrderType.GAIYI.getType(), R.id.darn, OrderType.DARN.getType(),
				R.id.leatherware, OrderType.LEATHERWARE.getType() };
		for (int i = 0; i < orders.length; i += 2) {
			main.findViewById(orders[i]).performClick();
			assertEquals(orders[i + 1], AppHarness.follow(main, AddOrderActivity.class).get().getIntent().getIntExtra("extra_param", -1));
		}
		// screens pairs button ids with the activity class each must start; follow does the check.
		Object[] screens = { R.id.custom_tailer, CustomActivity.class, R.id.near_measure, LiangtishiActivity.class,
				R.id.star_tailer, TailorListActivity.class, R.id.recharge, OnLineRechargeActivity.class,
				R.id.left, ClothTypeActivity.class };
		for (int i = 0; i < screens.length; i += 2) {
			main.findViewById((Integer) screens[i]).performClick();
			AppHarness.follow(main, (Class<? extends Activity>) screens[i + 1]);
		}
		// pages holds a title and a path for each button: button i reads pages[2 * i] and pages[2
		// * i + 1], so R.id.service (i = 1) expects 服务保障 and a URL ending in about.
		String[] pages = { "尊贵VIP", "vip_service", "服务保障", "about", "联系我们", "contact_us" };
		int[] buttons = { R.id.vip, R.id.service, R.id.contact };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			WebActivity page = AppHarness.follow(main, WebActivity.class).get();
			assertEquals(pages[2 * i], ((TextView) page.findViewById(R.id.head_txt)).getText().toString());
			assertEquals("http://m.tailor-shop.example/" + pages[2 * i + 1], page.getIntent().getStringExtra("url"));
		}
	}

	@Test
	public void orderAndRechargeButtonsSendALoggedOutUserToLogin() {
		MainActivity main = home();
		// Logged out, each of these five buttons leads to LoginActivity instead of its screen.
		for (int button : new int[] { R.id.appointment, R.id.darn, R.id.leatherware, R.id.custom_tailer, R.id.recharge }) {
			main.findViewById(button).performClick();
			AppHarness.follow(main, LoginActivity.class);
		}
		// The tailor list is the one entry that opens without a user.
		main.findViewById(R.id.star_tailer).performClick();
		AppHarness.follow(main, TailorListActivity.class);
	}

	@Test
	public void phoneIconAsksThenCallsTheService() {
		MainActivity main = home();
		main.findViewById(R.id.right).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定拨打客服电话？", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
		// CALL_PHONE is granted before the positive button is tapped; the idle then runs what the
		// tap posted before the started intent is read.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void moreShowsAccountAndVersionAndOpensHelpAndItsPages() throws Exception {
		AppHarness.signInBySmsCode(server, PHONE);
		MainActivity main = home();
		((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.my);
		// Idling after switching to the my tab lets the switch finish before more is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.more).performClick();
		MoreActivity more = AppHarness.follow(main, MoreActivity.class).get();
		assertEquals(PHONE, ((TextView) more.findViewById(R.id.account)).getText().toString());
		// The version row shows the app's version name, 1.0 here.
		assertEquals("1.0", ((TextView) more.findViewById(R.id.version)).getText().toString());

		more.findViewById(R.id.welcome).performClick();
		HelpActivity help = AppHarness.follow(more, HelpActivity.class).get();
		assertEquals("帮助", ((TextView) help.findViewById(R.id.title)).getText().toString());
		assertTrue(((TextView) help.findViewById(R.id.help_text)).getText().toString().startsWith("1. 下单"));
		help.findViewById(R.id.left).performClick();
		assertTrue(help.isFinishing());

		int[] entries = { R.id.question, R.id.agreement, R.id.about, R.id.weibo, R.id.weixin, R.id.webSite };
		// The first title comes from the faq string resource; the others are fixed text in the
		// same order as entries.
		String[] titles = { more.getString(R.string.faq), "用户协议", "关于巧裁", "微博", "微信", "巧裁" };
		for (int i = 0; i < entries.length; i++) {
			more.findViewById(entries[i]).performClick();
			WebActivity page = AppHarness.follow(more, WebActivity.class).get();
			assertEquals(titles[i], ((TextView) page.findViewById(R.id.head_txt)).getText().toString());
			String url = page.getIntent().getStringExtra("url");
			// An asset page is checked by opening it: the prefix is 22 characters, so
			// substring(22) leaves the asset's path, and a missing asset throws and fails the
			// test.
			if (url.startsWith("file:///android_asset/"))
				page.getAssets().open(url.substring(22)).close(); // a page of the app itself
		}
		more.findViewById(R.id.logout).performClick();
		AppHarness.follow(more, LoginActivity.class);
		// Logging out clears the kept user as well as opening the login screen.
		assertNull(UserKeeper.getCurrUserVO());
	}

	@Test
	public void newerVersionShowsTheDialogWhoseUpdateButtonOpensTheVersionsUrl() {
		// The server reports a version code one above the app's VERSION_CODE, so the app must
		// treat it as newer, and the name 2.0 the dialog title shows.
		server.setVersion(BelritiaApplication.VERSION_CODE + 1, "2.0");
		MoreActivity more = moreSignedIn();
		more.findViewById(R.id.layout_version).performClick();
		AppHarness.waitUntil("the version dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogHasNewVerion);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 2.0", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
		assertEquals("修复已知问题，优化下单流程", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
		// confirm dismisses the dialog and starts an ACTION_VIEW intent for the download path on
		// the StubServer.
		dialog.findViewById(R.id.confirm).performClick();
		assertTrue(!dialog.isShowing());
		Intent open = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(server.baseUrl() + "/download/belritia.apk", open.getDataString());
	}

	@Test
	public void sameVersionSaysItIsTheLatest() {
		moreSignedIn().findViewById(R.id.layout_version).performClick();
		// moreSignedIn reset the toasts, so any toast now is the answer to this check.
		AppHarness.waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serverFailureSaysTheCheckFailed() {
		MoreActivity more = moreSignedIn();
		// Stopping the server after the screen is built makes only the version request fail.
		server.stop();
		more.findViewById(R.id.layout_version).performClick();
		AppHarness.waitUntil("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("版本检测失败，请稍候再试", ShadowToast.getTextOfLatestToast());
	}

	// ---- steps ----

	private static MainActivity home() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The signed-in user's More screen, no version stored yet: its version row asks the server. */
	private MoreActivity moreSignedIn() {
		AppHarness.signInBySmsCode(server, PHONE);
		// Resetting here keeps toasts raised during sign-in from passing for the version check's
		// answer.
		ShadowToast.reset();
		return Robolectric.buildActivity(MoreActivity.class).setup().get();
	}
}

/*
 * Drives the coupon screens of a signed-in user against a StubServer started for each test:
 * listing coupons, exchanging codes, sharing a benefit code, and invitation codes used by a second
 * account. setUp signs PHONE in, and tests that need the other account call switchTo, which drops
 * the client's cookie and the kept user before signing FRIEND in. The exchange step opens the
 * exchange page, types a code and waits for a named toast, resetting recorded toasts first so an
 * earlier identical toast cannot end the wait. rowsText forces a layout of the coupon list so its
 * rows exist as views before their text is read.
 */
package com.belritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belritia.http.HttpService;
import com.belritia.http.MengmengHttpClient;
import com.belritia.stubserver.StubServer;
import com.belritia.view.CouponsListActivity;
import com.belritia.view.GaiyijihuiActivity;
import com.belritia.view.InvitationActivity;
import com.belritia.view.RecommendActivity;
import com.belritia.view.adapter.AdapterInvitation;
import com.belritia.vo.DeliverType;
import com.belritia.vo.InvitationVO;
import com.belritia.vo.OrderType;
import com.belritia.vo.OrderVO;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Coupons (list, exchange), benefit chances, invitation codes and sharing. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

	private static final String PHONE = "13800000010";
	private static final String FRIEND = "13800000011";

	private StubServer server;

	@Before
	public void setUp() {
		server = AppHarness.startServer();
		AppHarness.signInBySmsCode(server, PHONE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void myCardOpensTheCouponList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.my);
		// Idling after the tab check runs whatever the switch posted to the main looper before
		// card is tapped.
		shadowOf(main.getMainLooper()).idle();
		main.findViewById(R.id.card).performClick();
		CouponsListActivity coupons = AppHarness.follow(main, CouponsListActivity.class).get();
		// The list fills only when its request answers, so the test waits for the coupon's title
		// before reading the whole rows.
		AppHarness.waitUntil("the coupon", () -> rowsText(coupons).contains("新会员改衣券"));
		String rows = rowsText(coupons);
		assertTrue(rows, rows.contains("￥10.0") && rows.contains("未使用") && rows.contains("还剩30天"));
		// With at least one row listed, the no-data view is expected to be gone.
		assertEquals(View.GONE, coupons.findViewById(R.id.view_nodata).getVisibility());
	}

	@Test
	public void exchangedCodeShowsInTheListAfterAPull() {
		// The toast has been shown when exchange returns, but the list on the first page is not
		// reloaded by it; the new coupon appears only after the pull below.
		CouponsListActivity coupons = exchange("gaiyi20", "兑换成功");
		assertFalse(rowsText(coupons).contains("改衣节优惠券"));
		((ViewPager) coupons.findViewById(R.id.viewPager)).setCurrentItem(0);
		((PullToRefreshListView) coupons.findViewById(R.id.listView)).pullDownToRefresh();
		AppHarness.waitUntil("the new coupon", () -> rowsText(coupons).contains("改衣节优惠券"));
		// After the refresh both the exchanged coupon and the one the new account already had must
		// be listed.
		assertTrue(rowsText(coupons).contains("￥20.0") && rowsText(coupons).contains("新会员改衣券"));

		// the screen left before the answer: the code is still taken and the answer still told
		ActivityController<CouponsListActivity> left = Robolectric.buildActivity(CouponsListActivity.class).setup();
		((ViewPager) left.get().findViewById(R.id.viewPager)).setCurrentItem(1);
		shadowOf(left.get().getMainLooper()).idle();
		((EditText) left.get().findViewById(R.id.edit)).setText("BELRITIA15");
		// Reset so the wait below needs a toast raised after this tap, not the one left from the
		// first exchange above.
		ShadowToast.reset();
		left.get().findViewById(R.id.exchange).performClick();
		// The activity is paused, stopped and destroyed right after the tap, before the looper has
		// delivered the answer.
		left.pause().stop().destroy();
		AppHarness.waitUntil("the answer", () -> ShadowToast.showedToast("兑换成功"));
	}

	@Test
	public void emptyUnknownUsedAndOwnCodesAreRefused() {
		// A lone space is expected to be refused as no code at all.
		exchange(" ", "请输入优惠码");
		exchange("NOSUCH99", "兑换码不存在");
		exchange("BELRITIA15", "兑换成功");
		// The same code a second time is refused, so one code serves one exchange.
		exchange("BELRITIA15", "兑换码已被使用");
		GaiyijihuiActivity chance = Robolectric.buildActivity(GaiyijihuiActivity.class).setup().get();
		TextView code = (TextView) chance.findViewById(R.id.code);
		// The wait ends when the screen shows an eight-character code, this user's own shared
		// code, which the user may not exchange.
		AppHarness.waitUntil("the code", () -> code.getText().length() == 8);
		exchange(code.getText().toString(), "不能兑换自己分享的优惠码");
	}

	@Test
	public void benefitChanceCodeGoesBySmsAndGivesAFriendACoupon() {
		GaiyijihuiActivity chance = Robolectric.buildActivity(GaiyijihuiActivity.class).setup().get();
		TextView code = (TextView) chance.findViewById(R.id.code);
		AppHarness.waitUntil("the code", () -> code.getText().length() == 8);
		String shared = code.getText().toString();
		// The SMS entry starts an ACTION_SENDTO intent with a bare "smsto:" address, so no
		// recipient is set, and the code inside the body.
		chance.findViewById(R.id.layout_sms).performClick();
		Intent sms = shadowOf(chance).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		String body = sms.getStringExtra("sms_body");
		// The body must carry the shared code right after 优惠码 and before a comma, and the saving
		// of 15.0.
		assertTrue(body, body.contains("优惠码" + shared + ",") && body.contains("节省￥15.0元"));

		switchTo(FRIEND);
		// FRIEND's exchange of the shared code succeeds where the owner's own exchange is refused.
		exchange(shared, "兑换成功");
	}

	@Test
	public void invitationCodesShowWhoUsedThem() {
		InvitationActivity screen = Robolectric.buildActivity(InvitationActivity.class).setup().get();
		ListView rows = ((PullToRefreshListView) screen.findViewById(R.id.listView)).getRefreshableView();
		// The cast shows the refreshable list's adapter is a HeaderViewListAdapter; unwrapping it
		// reaches AdapterInvitation's items, count and row views.
		AdapterInvitation adapter = (AdapterInvitation) ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		// The account is expected to own exactly two codes, and row 1 starts unused.
		AppHarness.waitUntil("the codes", () -> adapter.getCount() == 2);
		assertTrue(AppHarness.screenText(adapter.getView(1, null, rows)).contains("尚未使用"));
		String used = ((InvitationVO) adapter.getItem(1)).code;

		switchTo(FRIEND);
		// FRIEND places an order with the second code, which is what marks it used.
		orderWithInvitation(used);
		switchTo(PHONE);
		((PullToRefreshListView) screen.findViewById(R.id.listView)).pullDownToRefresh();
		// The wait reads the item's status, not its view, so it ends as soon as the reloaded data
		// is bound.
		AppHarness.waitUntil("the used code", () -> ((InvitationVO) adapter.getItem(1)).status == 1);
		String row = AppHarness.screenText(adapter.getView(1, null, rows));
		// The row must show the code and FRIEND's number with its first three and last four digits
		// around four asterisks.
		assertTrue(row, row.contains(used) && row.contains("138****0011 已使用"));
		// Row 0 was not used and still reads unused, so only the ordered code changed.
		assertTrue(AppHarness.screenText(adapter.getView(0, null, rows)).contains("尚未使用"));
	}

	@Test
	public void recommendSharePanelAndSms() {
		// An SMS handler is registered first so the SMS share can resolve; without one the share
		// fails, as the last test shows.
		installSmsApp();
		RecommendActivity recommend = Robolectric.buildActivity(RecommendActivity.class).setup().get();
		recommend.findViewById(R.id.share).performClick();
		PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(panel.isShowing());
		panel.getContentView().findViewById(R.id.weixin).performClick();
		assertFalse(panel.isShowing());
		// The weixin entry closes the panel and reports failure with 40000 in the toast.
		assertEquals("分享失败 [40000]", ShadowToast.getTextOfLatestToast());

		recommend.findViewById(R.id.share).performClick();
		panel.getContentView().findViewById(R.id.sms).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// The sms entry and the send button below both start the SMS app with the same fixed body.
		assertSmsApp("http://m.tailor.example/fast_login?138578_app");

		recommend.findViewById(R.id.send).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertSmsApp("http://m.tailor.example/fast_login?138578_app");
	}

	@Test
	public void exchangePageSharesAndReportsTheResult() {
		// With a null toast the step only opens the exchange page with an empty code and taps
		// nothing.
		CouponsListActivity coupons = exchange("", null);
		coupons.findViewById(R.id.weibo).performClick();
		assertEquals("分享失败 [40000]", ShadowToast.getTextOfLatestToast());
		// no SMS app on the device: the SMS share fails too
		coupons.findViewById(R.id.sms).performClick();
		assertEquals("分享失败 [40000]", ShadowToast.getTextOfLatestToast());
		installSmsApp();
		// With a handler registered, the same tap now succeeds.
		coupons.findViewById(R.id.sms).performClick();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("sms_body")
				.contains("http://www.clothfix.example"));
	}

	// ---- steps ----

	/** Opens the coupons' exchange page, types the code and taps exchange (when a toast is awaited). */
	private static CouponsListActivity exchange(String code, String toast) {
		// setup creates, starts and resumes the activity before its views are used.
		CouponsListActivity coupons = Robolectric.buildActivity(CouponsListActivity.class).setup().get();
		((ViewPager) coupons.findViewById(R.id.viewPager)).setCurrentItem(1);
		shadowOf(coupons.getMainLooper()).idle();
		// The step holds until the view_loading view is gone, so the list's first load has
		// finished before the code is typed.
		AppHarness.waitUntil("the list", () -> coupons.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		((EditText) coupons.findViewById(R.id.edit)).setText(code);
		// The exchange is tapped only when a toast is expected; that text also names the wait, so
		// a timeout says which answer never came.
		if (toast != null) {
			ShadowToast.reset();
			coupons.findViewById(R.id.exchange).performClick();
			AppHarness.waitUntil(toast, () -> ShadowToast.showedToast(toast));
		}
		return coupons;
	}

	/** The coupon rows laid out on a tall screen. */
	private static String rowsText(CouponsListActivity coupons) {
		ListView rows = ((PullToRefreshListView) coupons.findViewById(R.id.listView)).getRefreshableView();
		// A ListView creates row views only when laid out; measuring it at exactly 480 by 2000
		// pixels and laying it out gives it room for every row these tests expect, so screenText
		// finds them.
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 2000);
		return AppHarness.screenText(rows);
	}

	private void switchTo(String phone) {
		// Clearing the client's cookie and the kept user before signing in keeps the previous
		// account's session out of the next sign-in.
		MengmengHttpClient.clearCookie();
		UserKeeper.clean();
		AppHarness.signInBySmsCode(server, phone);
	}

	/** A pick-up order made with an invitation code, through the app's client. */
	private static void orderWithInvitation(String code) {
		OrderVO order = new OrderVO();
		order.name = "钱";
		order.phone = FRIEND;
		order.addr = "一号路1号";
		order.orderType = OrderType.DARN.getType();
		order.deliveryMethod = DeliverType.SHANGMEN.getType();
		// washTime is in seconds: the current milliseconds over 1000 plus 86400, one day ahead, so
		// 1,000,000,000 becomes 1,000,086,400.
		order.washTime = System.currentTimeMillis() / 1000 + 86400;
		order.invitationCode = code;
		boolean[] done = new boolean[1];
		// done is set only when the answer is ok; a failed order leaves it false and the wait
		// times out.
		HttpService.addOrder(order, (r, obj) -> done[0] = r.isOk());
		AppHarness.waitUntil("the order", () -> done[0]);
	}

	/** An app on the device that takes "smsto:" texts. */
	private static void installSmsApp() {
		// The ResolveInfo names a package and activity for the package manager to return for a
		// matching intent.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.android.mms";
		info.activityInfo.name = "com.android.mms.ui.ComposeMessageActivity";
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = "com.android.mms";
		// It matches ACTION_SENDTO with "smsto:" data, which is what the SMS share asks the device
		// to resolve.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")), info);
	}

	private static void assertSmsApp(String body) {
		// The intent is read from the application's record; both its action and its exact body are
		// checked.
		Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals(body, sms.getStringExtra("sms_body"));
	}
}

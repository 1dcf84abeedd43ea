/*
 * Exercises the older screens under com.belritia.activity against a StubServer started for each
 * test: registration, password login and reset, home banners and buttons, brands, prices, tailors,
 * staff nearby, the mine panel and More. Forms go through small steps: type sets an EditText, fill
 * types password, repeat and code, and submit taps R.id.login, waits for a toast or for the form
 * to finish, and returns the latest toast, which is null when the form only finished. register
 * creates an account through the registration screen and logs it out again, so the login and reset
 * tests start from a known password. opened taps a view and returns the class name of the screen
 * it started.
 */
package com.belritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belritia.activity.AddOrderActivity;
import com.belritia.activity.ExitActivity;
import com.belritia.activity.LiangtishiActivity;
import com.belritia.activity.LoginActivity;
import com.belritia.activity.MainActivity;
import com.belritia.activity.MoreActivity;
import com.belritia.activity.PinpaisActivity;
import com.belritia.activity.PriceActivity;
import com.belritia.activity.RegActivity;
import com.belritia.activity.ResetPassActivity;
import com.belritia.activity.TailorActivity;
import com.belritia.activity.TailorListActivity;
import com.belritia.activity.UserDetailActivity;
import com.belritia.activity.WebActivity;
import com.belritia.listview.PullToRefreshBase;
import com.belritia.stubserver.StubServer;
import com.belritia.vo.OrderType;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older app's jobs: account, home, brands, prices, tailors, staff nearby, mine, more. */
@RunWith(RobolectricTestRunner.class)
public class OlderAppTest {

	private static final String PHONE = "13900007777";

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
	public void registerSendsACodeWithACountdownAndOpensTheOlderMain() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// head_right on the login screen leads to registration.
		login.findViewById(R.id.head_right).performClick();
		RegActivity reg = AppHarness.follow(login, RegActivity.class).get();
		Button send = (Button) reg.findViewById(R.id.sendCode);
		// A seven-digit number is refused with a toast right on the tap.
		type(reg, R.id.zhanghao, "1390000");
		send.performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		type(reg, R.id.zhanghao, PHONE);
		send.performClick();
		// The wait ends on the sent toast; from then on the send button is disabled and counts
		// down in its text.
		AppHarness.waitUntil("the code", () -> "验证码已成功发送".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(send.isEnabled());
		assertTrue(send.getText().toString().matches("获取验证码\\(\\d+\\)"));
		// lastCode reads the code the StubServer sent for this phone.
		String code = server.lastCode(PHONE);
		// Each wrong form answers its own toast: passwords differ, code empty, code wrong.
		assertEquals("2次密码不相同", fill(reg, "abc123", "abc124", code));
		assertEquals("内容为空", fill(reg, "abc123", "abc123", ""));
		// The wrong code is 000000 unless that is the real one, then 111111, so it always differs
		// from code.
		assertEquals("验证码错误", fill(reg, "abc123", "abc123", code.equals("000000") ? "111111" : "000000"));
		// The right form signs the user in, finishes the registration screen and opens the older
		// main screen.
		fill(reg, "abc123", "abc123", code);
		assertEquals(PHONE, UserKeeper.getCurrUserVO().getPhone());
		AppHarness.follow(reg, MainActivity.class);
		assertTrue(reg.isFinishing());

		// 61 seconds of looper time run the countdown out: the button is enabled again and its
		// plain text is back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(send.isEnabled());
		assertEquals("获取验证码", send.getText().toString());

		RegActivity again = Robolectric.buildActivity(RegActivity.class).setup().get();
		type(again, R.id.zhanghao, PHONE);
		// The phone is refused as already registered, although no code was sent for this form.
		assertEquals("该手机号已注册", fill(again, "abc123", "abc123", "123456"));
	}

	@Test
	public void loginWithThePasswordOpensTheOlderMain() {
		// register leaves an account with password abc123 and no kept user.
		register(PHONE, "abc123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A three-digit number is refused before the password is looked at.
		assertEquals("请输入正确的手机号码", logIn(login, "139", "abc123"));
		// A password of one space counts as empty.
		assertEquals("密码不能为空", logIn(login, PHONE, " "));
		assertEquals("该手机号未注册", logIn(login, "13900009999", "abc123"));
		// A password one character short of the registered one is refused as wrong.
		assertEquals("密码错误", logIn(login, PHONE, "abc12"));
		logIn(login, PHONE, "abc123");
		assertEquals(PHONE, UserKeeper.getCurrUserVO().getPhone());
		AppHarness.follow(login, MainActivity.class);
		assertTrue(login.isFinishing());
	}

	@Test
	public void resetPasswordThenTheNewOneLogsIn() {
		register(PHONE, "abc123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.chongzhimima).performClick();
		ResetPassActivity reset = AppHarness.follow(login, ResetPassActivity.class).get();
		assertEquals("重置密码", text(reset, R.id.header_text));
		reset.findViewById(R.id.sendCode).performClick();
		// Asking for a code with no number is refused at once.
		assertEquals("号码为空", ShadowToast.getTextOfLatestToast());
		type(reset, R.id.zhanghao, "13900009999");
		// An unregistered number is refused on submit, before any code was sent.
		assertEquals("该手机号未注册", fill(reset, "new456", "new456", "123456"));

		type(reset, R.id.zhanghao, PHONE);
		reset.findViewById(R.id.sendCode).performClick();
		AppHarness.waitUntil("the code", () -> "验证码已成功发送".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reset.findViewById(R.id.sendCode).isEnabled());
		String code = server.lastCode(PHONE);
		assertEquals("2次密码不相同", fill(reset, "new456", "new457", code));
		assertEquals("验证码错误", fill(reset, "new456", "new456", code.equals("000000") ? "111111" : "000000"));
		// The reset answers its own success toast and then opens the older main screen.
		assertEquals("密码重置成功", fill(reset, "new456", "new456", code));
		AppHarness.follow(reset, MainActivity.class);
		// The same login screen built earlier is reused: the old password now fails and the new
		// one signs in.
		assertEquals("密码错误", logIn(login, PHONE, "abc123"));
		logIn(login, PHONE, "new456");
		assertEquals(PHONE, UserKeeper.getCurrUserVO().getPhone());
	}

	@Test
	public void bannersTurnByThemselvesAndATapOpensTheBannersPage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager banners = (ViewPager) main.findViewById(R.id.pager);
		// Three banners are expected, starting on page 0.
		AppHarness.waitUntil("the banners", () -> banners.getAdapter().getCount() == 3);
		assertEquals(0, banners.getCurrentItem());
		// the timer turns a page every three seconds
		AppHarness.waitUntil("the next banner", () -> banners.getCurrentItem() == 1);

		((View) banners.getAdapter().instantiateItem(banners, 1)).performClick();
		// The view instantiateItem gives for position 1 is the second banner; its tap opened
		// WebActivity with that banner's title and page.
		WebActivity page = AppHarness.follow(main, WebActivity.class).get();
		assertEquals("皮衣护理季", text(page, R.id.head_txt));
		assertEquals(server.baseUrl() + "/wap/news/2.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void homeButtonsOpenWhatTheirNamesSay() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// ordering needs a user
		main.findViewById(R.id.gaiyi).performClick();
		// Logged out, the gaiyi button goes to login instead of ordering.
		AppHarness.follow(main, LoginActivity.class);

		AppHarness.signInBySmsCode(server, PHONE);
		// opened answers the class name of whatever each tap started, so a wrong screen shows in
		// the failure message.
		assertEquals(PriceActivity.class.getName(), opened(main, R.id.price));
		assertEquals(TailorListActivity.class.getName(), opened(main, R.id.caifeng));
		assertEquals(PinpaisActivity.class.getName(), opened(main, R.id.pinpai));
		assertEquals(LiangtishiActivity.class.getName(), opened(main, R.id.liangtishi));
		assertEquals(WebActivity.class.getName(), opened(main, R.id.vip));
		assertEquals(AddOrderActivity.class.getName(), opened(main, R.id.yuntang));
		// The yuntang button sets the shared currentOrderType besides opening the order form.
		assertEquals(OrderType.YUNTANG, BelritiaApplication.currentOrderType);
		for (int step : new int[] { R.id.gaiyi, R.id.xiadan, R.id.shangmen, R.id.xiugai, R.id.jiage }) {
			// Resetting it to YUNTANG before each click means the GAIYI check below passes only if
			// that click set it, not an earlier one.
			BelritiaApplication.currentOrderType = OrderType.YUNTANG;
			assertEquals(AddOrderActivity.class.getName(), opened(main, step));
			assertEquals(OrderType.GAIYI, BelritiaApplication.currentOrderType);
		}
	}

	@Test
	public void brandsShowTheStandInsBrandPictures() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.pinpai).performClick();
		PinpaisActivity brands = AppHarness.follow(main, PinpaisActivity.class).get();
		AbsListView grid = (AbsListView) ((PullToRefreshBase<?>) brands.findViewById(R.id.list)).getRefreshableView();
		AppHarness.waitUntil("the brands", () -> !grid.getAdapter().isEmpty());
		// Four brands are expected, each row an ImageView, with the loading view hidden once they
		// are in.
		assertEquals(4, grid.getAdapter().getCount());
		assertTrue(grid.getAdapter().getView(0, null, grid) instanceof ImageView);
		assertEquals(View.GONE, brands.findViewById(R.id.loading_view).getVisibility());
	}

	@Test
	public void pricesHaveATabPerClothTypeWithItsPrices() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.price).performClick();
		PriceActivity prices = AppHarness.follow(main, PriceActivity.class).get();
		ViewPager pager = (ViewPager) prices.findViewById(R.id.pager);
		// Five cloth types give five pages, and the tab strip lists their names in order.
		AppHarness.waitUntil("the cloth types", () -> pager.getAdapter().getCount() == 5);
		assertEquals("衬衫\n裤子\n西装\n裙装\n外套\n", AppHarness.screenText(prices.findViewById(R.id.tab)));

		// Index 2 is the third tab, 西装; its prices load after the switch, so the test waits for
		// one of its items.
		pager.setCurrentItem(2);
		AppHarness.waitUntil("the suit prices", () -> AppHarness.screenText(pager).contains("改肩"));
		// Items and their prices must appear in this order on the shown page.
		assertTrue(AppHarness.screenText(pager).contains("收身\n收腰\n￥60.0\n改肩\n￥120.0\n"));
	}

	@Test
	public void aTailorOfTheListIsShownAndReservingOpensTheOrderForm() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.caifeng).performClick();
		TailorListActivity list = AppHarness.follow(main, TailorListActivity.class).get();
		AbsListView grid = (AbsListView) ((PullToRefreshBase<?>) list.findViewById(R.id.list)).getRefreshableView();
		AppHarness.waitUntil("the tailors", () -> !grid.getAdapter().isEmpty());
		// Three tailors are expected; the first row's only visible text is the name.
		assertEquals(3, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("陈师傅\n", AppHarness.screenText(first));

		first.performClick();
		TailorActivity tailor = AppHarness.follow(list, TailorActivity.class).get();
		// The details come from a request made after the screen opens, so the test waits for the
		// desc view to show text.
		AppHarness.waitUntil("the tailor", () -> AppHarness.screenText(tailor.findViewById(R.id.desc)).length() > 0);
		String shown = AppHarness.screenText(tailor.getWindow().getDecorView());
		assertTrue(shown, shown.contains("厦门市思明区中山路128号\n老牌裁缝，手工精细\n从业二十年"));

		tailor.findViewById(R.id.yuyue).performClick();
		// Reserving while logged out sends the user to login.
		AppHarness.follow(tailor, LoginActivity.class);
		AppHarness.signInBySmsCode(server, PHONE);
		// As with the home buttons, YUNTANG is set first so the GAIYI check proves reserving set
		// it.
		BelritiaApplication.currentOrderType = OrderType.YUNTANG;
		tailor.findViewById(R.id.yuyue).performClick();
		// The order form opened and did not finish itself right away.
		assertFalse(AppHarness.follow(tailor, AddOrderActivity.class).get().isFinishing());
		assertEquals(OrderType.GAIYI, BelritiaApplication.currentOrderType);

		// opened with no tailor selected (as after the process restarted): the plain title, no crash
		BelritiaApplication.selectedItem = null;
		TailorActivity none = Robolectric.buildActivity(TailorActivity.class).setup().get();
		assertTrue(AppHarness.screenText(none.findViewById(R.id.header)).contains("详情"));
	}

	@Test
	public void staffNearbyComeNearestFirstOnceTheDeviceHasAFix() {
		// the location answers once at the start, before the device has a fix
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The fix carries the current time and sits near the coordinates the staff list is
		// expected to be sorted by.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(24.5762);
		fix.setLongitude(118.0996);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// It is registered as the GPS provider's last known location after the main screen has
		// already started.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// no fix kept yet: the user is told and the location restarts
		main.findViewById(R.id.liangtishi).performClick();
		LiangtishiActivity staff = AppHarness.follow(main, LiangtishiActivity.class).get();
		assertEquals("获取定位信息失败", ShadowToast.getTextOfLatestToast());
		// The refreshable view of the list is a ListView whose rows hold the staff names.
		ListView list = ((PullToRefreshBase<ListView>) staff.findViewById(R.id.list)).getRefreshableView();
		// the fix comes as a broadcast and the list asks again; the answer for the stand-in
		// coordinate the screen asked with first (farthest first from the fix) may come before it
		AppHarness.waitUntil("the staff nearest the fix", () -> names(list).equals("张丽 王强 李梅 "));
		assertEquals("张丽 王强 李梅 ", names(list));
	}

	/**
	 * Each row's name is followed by a space, so three rows give "张丽 王强 李梅 " with its trailing
	 * space; a row without a name view adds only the space.
	 */
	private static String names(ListView list) {
		Adapter rows = list.getAdapter();
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			View name = rows.getView(i, null, list).findViewById(R.id.name);
			names.append(name == null ? "" : ((TextView) name).getText()).append(' ');
		}
		return names.toString();
	}

	@Test
	public void mineShowsTheUserAndItsEntriesOpenTheirScreens() {
		// logged out, the entries do nothing
		MainActivity out = Robolectric.buildActivity(MainActivity.class).setup().get();
		out.findViewById(R.id.my_l).performClick();
		// No screen was started, so the mine entry does nothing without a user.
		assertNull(shadowOf(out).getNextStartedActivity());

		// The main screen is built after sign-in, so its mine panel shows this user.
		AppHarness.signInBySmsCode(server, "13800138000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String shown = AppHarness.screenText(main.findViewById(R.id.my_view));
		// The account line shows the user's id, not the phone, and a balance follows.
		assertTrue(shown, shown.contains("账号：" + UserKeeper.getCurrUserVO().getId() + "\n") && shown.contains("余额：￥"));
		// the coupon and address entries are followed by OlderOrderTest
		assertEquals(MoreActivity.class.getName(), opened(main, R.id.more_l));

		main.findViewById(R.id.my_l).performClick();
		UserDetailActivity detail = AppHarness.follow(main, UserDetailActivity.class).get();
		// The measurements come from a request made after the screen opens, so the test waits for
		// the name field.
		AppHarness.waitUntil("the measurements", () -> text(detail, R.id.xingming).length() > 0);
		assertEquals("刘洋", text(detail, R.id.xingming));
		assertEquals("46.0", text(detail, R.id.jiankuan));
		assertEquals("2016年3月 李梅上门量体", text(detail, R.id.beizhu));
	}

	@Test
	public void moreItemsAndLoggingOutThroughTheExitScreen() {
		AppHarness.signInBySmsCode(server, PHONE);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		String shown = AppHarness.screenText(more.getWindow().getDecorView());
		// More shows the account and the version, V plus VERSION_NAME, one after the other.
		assertTrue(shown, shown.contains("当前账号\n" + PHONE + "\n当前版本\nV" + BelritiaApplication.VERSION_NAME + "\n"));

		more.findViewById(R.id.dianhua).performClick();
		// The phone entry only asks first; the dialog must be showing.
		Dialog call = ShadowDialog.getLatestDialog();
		assertTrue(call.isShowing());
		assertEquals("确定拨打客服电话？", ((TextView) call.findViewById(android.R.id.message)).getText().toString());

		// the website opens in the browser, started from the application in a task of its own
		more.findViewById(R.id.guanwang).performClick();
		Intent site = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, site.getAction());
		assertTrue((site.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		more.findViewById(R.id.wenti).performClick();
		// The question entry opens WebActivity with its title passed as an extra.
		assertEquals("常见问题", AppHarness.follow(more, WebActivity.class).get().getIntent().getStringExtra("title"));

		// tuichu logs out, finishes More and starts ExitActivity.
		more.findViewById(R.id.tuichu).performClick();
		assertNull(UserKeeper.getCurrUserVO());
		assertTrue(more.isFinishing());
		ExitActivity exit = AppHarness.follow(more, ExitActivity.class).get();
		// The arrow just closes the exit screen.
		exit.findViewById(R.id.arrow).performClick();
		assertTrue(exit.isFinishing());
		// A second exit screen is built to try its login entry, as the first has finished.
		exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
		exit.findViewById(R.id.login).performClick();
		AppHarness.follow(exit, LoginActivity.class);
		assertTrue(exit.isFinishing());
	}

	// ---- steps ----

	/** Registers through the older registration screen and logs out again. */
	private void register(String phone, String password) {
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		type(reg, R.id.zhanghao, phone);
		reg.findViewById(R.id.sendCode).performClick();
		// The fill waits for the sent toast, so lastCode holds a code for this phone.
		AppHarness.waitUntil("the code", () -> "验证码已成功发送".equals(ShadowToast.getTextOfLatestToast()));
		fill(reg, password, password, server.lastCode(phone));
		assertEquals(phone, UserKeeper.getCurrUserVO().getPhone());
		// Only the kept user is cleared here, so the next test step starts logged out.
		UserKeeper.clean();
	}

	/** Fills and submits the registration (or reset) form; answers the toast. */
	private static String fill(Activity form, String password, String again, String code) {
		// The registration and reset forms share these ids, so one step fills both.
		type(form, R.id.mima, password);
		type(form, R.id.mima_again, again);
		type(form, R.id.yanzhengma, code);
		return submit(form);
	}

	/** Submits a form and waits for a toast or the form's end; answers the toast. */
	private static String submit(Activity form) {
		// Reset so a null toast afterwards means the submit raised none.
		ShadowToast.reset();
		form.findViewById(R.id.login).performClick();
		// A successful submit may finish the form without a toast; the step then returns null.
		AppHarness.waitUntil("the answer", () -> ShadowToast.getTextOfLatestToast() != null || form.isFinishing());
		return ShadowToast.getTextOfLatestToast();
	}

	private static String logIn(LoginActivity login, String phone, String password) {
		// The login screen shares the zhanghao id with the other forms and is reused across calls,
		// so each call overwrites both fields.
		type(login, R.id.zhanghao, phone);
		type(login, R.id.mima, password);
		return submit(login);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Clicks a view and answers the name of the screen it starts. */
	private static String opened(Activity from, int id) {
		from.findViewById(id).performClick();
		// When the tap started nothing, getNextStartedActivity is null and the step fails with a
		// NullPointerException.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}
}

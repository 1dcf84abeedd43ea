/*
 * Drives the account screens under Robolectric against a StubServer that setUp starts fresh for
 * each test and tearDown stops. Each test types into views, taps buttons and then waits with
 * AppHarness.waitUntil, because the requests finish off the calling thread; SMS codes are read
 * back from server.lastCode. UserKeeper's current user and MengmengHttpClient's cookie are static
 * and shared across screens and tests, so setUp and loginScreen clear them before a flow starts.
 */
package com.belritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belritia.http.HttpService;
import com.belritia.http.MengmengHttpClient;
import com.belritia.stubserver.StubServer;
import com.belritia.view.AddrListActivity;
import com.belritia.view.CouponsListActivity;
import com.belritia.view.GaiyijihuiActivity;
import com.belritia.view.InvitationActivity;
import com.belritia.view.LoginActivity;
import com.belritia.view.LoginQuickActivity;
import com.belritia.view.MoreActivity;
import com.belritia.view.MyBalanceActivity;
import com.belritia.view.OrderListActivity;
import com.belritia.view.RecommendActivity;
import com.belritia.view.RegActivity;
import com.belritia.view.ResetPassActivity;
import com.belritia.view.UserDetailActivity;
import com.belritia.view.fragment.FragmentMy;
import com.belritia.view.fragment.FragmentOrder;
import com.belritia.vo.GetRechargeOrderVO;
import com.belritia.vo.UserVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Account: register, log in, quick log in, reset the password, the My tab, log out, session expiry. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * One phone for all tests; since setUp starts a new server each time, each test can register
	 * it again without meeting the taken-phone refusal.
	 */
	private static final String PHONE = "13800000004";

	private StubServer server;

	@Before
	public void setUp() {
		server = AppHarness.startServer();
		// The cookie lives in a static client, so without this a session from the previous test
		// would still count as logged in.
		MengmengHttpClient.clearCookie();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void registerStoresTheUserAndGoesHome() {
		RegActivity reg = register(PHONE, "secret1");
		assertEquals(PHONE, UserKeeper.getCurrUserVO().getPhone());
		Button send = (Button) reg.findViewById(R.id.sendCode);
		// Once a code is sent, the button text takes the countdown form 获取验证码(n) and the button is
		// disabled.
		assertTrue(send.getText().toString(), send.getText().toString().matches("获取验证码\\(\\d+\\)"));
		assertFalse(send.isEnabled());
		AppHarness.follow(reg, MainActivity.class);
		// the password chosen logs in
		assertEquals(PHONE, logIn(PHONE, "secret1").getPhone());
	}

	@Test
	public void registerRefusesABadPhoneAWrongCodeAndATakenPhone() {
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		// A seven-digit phone is refused locally when the code is asked for, so the toast can be
		// checked without waiting.
		fillReg(reg, "1380000", "secret1");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) reg.findViewById(R.id.yanzhengma)).setText("123456");
		reg.findViewById(R.id.login).performClick();
		// Submit runs the same phone check first, so a typed code doesn't get past a bad number.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

		fillReg(reg, PHONE, "secret1");
		AppHarness.waitUntil("the code", () -> server.lastCode(PHONE) != null);
		((EditText) reg.findViewById(R.id.yanzhengma)).setText(server.lastCode(PHONE).equals("000000") ? "111111" : "000000");
		submit(reg, "验证码错误");
		// A refused code leaves no user stored.
		assertNull(UserKeeper.getCurrUserVO());

		register(PHONE, "secret1");
		// The code the successful registration used; the wait below needs a newer one so the
		// second attempt isn't typed with this spent code.
		String used = server.lastCode(PHONE);
		fillReg(reg, PHONE, "other22");
		AppHarness.waitUntil("a second code", () -> !used.equals(server.lastCode(PHONE)));
		((EditText) reg.findViewById(R.id.yanzhengma)).setText(server.lastCode(PHONE));
		// A valid, fresh code still can't register a phone that already has an account.
		submit(reg, "该手机号已注册");
	}

	@Test
	public void logInOpensTheMyAndOrdersTabs() {
		register(PHONE, "secret1");
		// loginScreen clears the session and the user first, so the sign-in from registering
		// doesn't make this login pass by itself.
		LoginActivity login = loginScreen(PHONE, "secret1");
		login.findViewById(R.id.login).performClick();
		AppHarness.waitUntil("the login", () -> UserKeeper.getCurrUserVO() != null);
		// The login screen finishes itself once the user is stored.
		assertTrue(login.isFinishing());
		assertEquals(PHONE, UserKeeper.getCurrUserVO().getPhone());
		MainActivity main = AppHarness.follow(login, MainActivity.class).get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radioGroup);
		tabs.check(R.id.my);
		// Idling the main looper lets the tab's fragment transaction run; before that,
		// findFragmentById would not yet see the new fragment.
		shadowOf(main.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FragmentMy);
		tabs.check(R.id.order);
		shadowOf(main.getMainLooper()).idle();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof FragmentOrder);
	}

	@Test
	public void logInRefusesAnEmptyOrWrongPasswordAndAnUnknownPhone() {
		register(PHONE, "secret1");
		// A password of one space counts as empty, and that check is local, so the toast is there
		// right after the click.
		LoginActivity login = loginScreen(PHONE, " ");
		login.findViewById(R.id.login).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.mima)).setText("secret2");
		// The wrong password and the unknown phone are both answered by the server, hence submit
		// and its wait.
		submit(login, "密码错误");
		((EditText) login.findViewById(R.id.zhanghao)).setText("13800000099");
		((EditText) login.findViewById(R.id.mima)).setText("secret1");
		submit(login, "该手机号未注册");
		assertNull(UserKeeper.getCurrUserVO());
		// Failed logins keep the screen open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void quickLogInRefusesAWrongOrStaleCodeAndTakesTheNewOne() {
		LoginActivity login = loginScreen("", "");
		login.findViewById(R.id.loginquick).performClick();
		LoginQuickActivity quick = AppHarness.follow(login, LoginQuickActivity.class).get();
		EditText code = (EditText) quick.findViewById(R.id.yanzhengma);
		((EditText) quick.findViewById(R.id.zhanghao)).setText(PHONE);
		quick.findViewById(R.id.sendCode).performClick();
		AppHarness.waitUntil("the code", () -> server.lastCode(PHONE) != null);
		String first = server.lastCode(PHONE);
		// Same wrong-code choice as in registration: 111111 if the real code is 000000, else
		// 000000.
		code.setText(first.equals("000000") ? "111111" : "000000");
		submit(quick, "验证码错误");
		// a newer code makes the first one stale
		quick.findViewById(R.id.sendCode).performClick();
		AppHarness.waitUntil("a second code", () -> !first.equals(server.lastCode(PHONE)));
		// The first code is now stale, and the server answers it with a different refusal than a
		// plain wrong code.
		code.setText(first);
		submit(quick, "验证码已失效，请重新获取");
		assertNull(UserKeeper.getCurrUserVO());

		// The latest code signs in.
		code.setText(server.lastCode(PHONE));
		quick.findViewById(R.id.login).performClick();
		AppHarness.waitUntil("the sign-in", () -> UserKeeper.getCurrUserVO() != null);
		assertEquals(PHONE, UserKeeper.getCurrUserVO().getPhone());
		assertTrue(quick.isFinishing());
		// the login screen closes on the broadcast
		shadowOf(login.getMainLooper()).idle();
		// isFinishing only turns true after idling, since the broadcast is handled on the main
		// looper.
		assertTrue(login.isFinishing());
	}

	@Test
	public void resetPasswordReplacesTheOldOne() {
		register(PHONE, "secret1");
		LoginActivity login = loginScreen(PHONE, "");
		login.findViewById(R.id.chongzhimima).performClick();
		ResetPassActivity reset = AppHarness.follow(login, ResetPassActivity.class).get();
		((EditText) reset.findViewById(R.id.zhanghao)).setText(PHONE);
		// The last code the phone got, from registering; waiting for a different one makes sure
		// the reset screen's own code is typed.
		String used = server.lastCode(PHONE);
		reset.findViewById(R.id.sendCode).performClick();
		AppHarness.waitUntil("the code", () -> !used.equals(server.lastCode(PHONE)));
		((EditText) reset.findViewById(R.id.yanzhengma)).setText(server.lastCode(PHONE));
		((EditText) reset.findViewById(R.id.mima)).setText("newpass9");
		((EditText) reset.findViewById(R.id.mima_again)).setText("newpass9");
		submit(reset, "密码重置成功");
		// A successful reset closes the reset screen.
		assertTrue(reset.isFinishing());

		// The old password is refused after the reset, and the new one logs in.
		submit(loginScreen(PHONE, "secret1"), "密码错误");
		assertEquals(PHONE, logIn(PHONE, "newpass9").getPhone());
	}
	@Test
	public void myTabShowsTheMemberAndOpensEachEntry() {
		AppHarness.signInBySmsCode(server, PHONE);
		// Gives the member a paid balance so the My tab shows an amount.
		recharge100();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.my);
		shadowOf(main.getMainLooper()).idle();
		// The member field shows the user id, which the tab loads in the background, hence the
		// wait.
		String id = String.valueOf(UserKeeper.getCurrUserVO().getId());
		TextView member = (TextView) main.findViewById(R.id.member);
		AppHarness.waitUntil("the member", () -> id.equals(member.getText().toString()));
		// One coupon and 110.0: the recharge helper pays 100 and its offer adds 10.
		assertEquals("1", ((TextView) main.findViewById(R.id.coupon)).getText().toString());
		assertEquals("110.0", ((TextView) main.findViewById(R.id.amount)).getText().toString());

		// ids and screens are parallel: the entry at index i must open the screen at index i, so
		// both arrays change together.
		int[] ids = { R.id.orderAll, R.id.addr, R.id.card, R.id.benefit, R.id.recommend, R.id.size,
				R.id.invitation, R.id.more, R.id.layout_amount };
		Class<?>[] screens = { OrderListActivity.class, AddrListActivity.class,
				CouponsListActivity.class, GaiyijihuiActivity.class, RecommendActivity.class, UserDetailActivity.class,
				InvitationActivity.class, MoreActivity.class, MyBalanceActivity.class };
		for (int i = 0; i < ids.length; i++) {
			main.findViewById(ids[i]).performClick();
			// getNextStartedActivity takes the intent off the queue, so each pass sees only the
			// activity its own click started.
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void logOutClearsTheUserAndMyAsksForLogin() {
		AppHarness.signInBySmsCode(server, PHONE);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals(PHONE, ((TextView) more.findViewById(R.id.account)).getText().toString());
		more.findViewById(R.id.logout).performClick();
		// Logging out clears the user at once, with no server wait, and closes the More screen for
		// the login screen.
		assertNull(UserKeeper.getCurrUserVO());
		assertTrue(more.isFinishing());
		AppHarness.follow(more, LoginActivity.class);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.radioGroup);
		tabs.check(R.id.my);
		// Logged out, checking the My tab is undone back to home and the login screen is started
		// instead.
		assertEquals(R.id.home, tabs.getCheckedRadioButtonId());
		AppHarness.follow(main, LoginActivity.class);
	}

	@Test
	public void expiredSessionAsksToLogInAgain() {
		AppHarness.signInBySmsCode(server, PHONE);
		// the session is gone (as when the server ends it); the app still keeps the user
		MengmengHttpClient.clearCookie();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.my);
		// A ProgressDialog is an AlertDialog too, so the wait skips the loading dialog and stops
		// only at the expiry dialog.
		AppHarness.waitUntil("the expiry dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("登录已过期，请重新登录", shadowOf(dialog).getTitle().toString());
		// shown on the screen in front, whose window a dialog needs on a device
		assertSame(main, ((ContextWrapper) dialog.getContext()).getBaseContext());
		// The user is still kept while the dialog is up; only confirming clears it.
		assertNotNull(UserKeeper.getCurrUserVO());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(main.getMainLooper()).idle();
		assertNull(UserKeeper.getCurrUserVO());
		// The login screen is started from the application context, so the test reads its intent
		// from the application's queue.
		assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getComponent().getClassName());
	}

	// ---- steps ----

	/** 100 yuan of the first offer (10 more given), paid through the gateway. */
	private void recharge100() {
		// Asks for a recharge order of 100 under offer 1; the answer's detailId is the order
		// number the payment is matched by.
		GetRechargeOrderVO req = new GetRechargeOrderVO();
		req.rechargeActivityId = 1;
		req.money = 100;
		// A one-element array, because the lambda can only capture effectively final locals but
		// must hand back the number.
		String[] no = new String[1];
		HttpService.getRechargesOrder(req, (r, obj) -> no[0] = obj.detailId);
		AppHarness.waitUntil("the recharge order", () -> no[0] != null);
		// Tells the server the order was paid, which is what credits the balance.
		server.paymentNotified(no[0]);
	}

	/** Types the phone, taps "send code" and types the password twice. */
	private static void fillReg(RegActivity reg, String phone, String password) {
		((EditText) reg.findViewById(R.id.zhanghao)).setText(phone);
		reg.findViewById(R.id.sendCode).performClick();
		((EditText) reg.findViewById(R.id.mima)).setText(password);
		((EditText) reg.findViewById(R.id.mima_again)).setText(password);
	}

	/** Taps the screen's confirm button and waits for the toast. */
	private static void submit(Activity screen, String toast) {
		// Clearing earlier toasts keeps an identical toast from a previous step from ending the
		// wait too soon.
		ShadowToast.reset();
		screen.findViewById(R.id.login).performClick();
		AppHarness.waitUntil(toast, () -> ShadowToast.showedToast(toast));
	}

	/** An account made on the register screen with the code the stand-in texted. */
	private RegActivity register(String phone, String password) {
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		// The phone's code before this attempt, possibly null; the wait needs a new code, so an
		// older one from an earlier registration or reset isn't typed.
		String before = server.lastCode(phone);
		fillReg(reg, phone, password);
		// The null check comes first so equals isn't called on a missing code.
		AppHarness.waitUntil("the code", () -> server.lastCode(phone) != null && !server.lastCode(phone).equals(before));
		((EditText) reg.findViewById(R.id.yanzhengma)).setText(server.lastCode(phone));
		reg.findViewById(R.id.login).performClick();
		AppHarness.waitUntil("the account", () -> UserKeeper.getCurrUserVO() != null);
		return reg;
	}

	/** Logged out, the login screen with the phone and password typed. */
	private static LoginActivity loginScreen(String phone, String password) {
		MengmengHttpClient.clearCookie();
		UserKeeper.clean();
		// Dropping queued started activities makes the next follow or getNextStartedActivity see
		// only what this screen starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.zhanghao)).setText(phone);
		((EditText) login.findViewById(R.id.mima)).setText(password);
		return login;
	}

	private static UserVO logIn(String phone, String password) {
		loginScreen(phone, password).findViewById(R.id.login).performClick();
		// The login answer arrives in the background, so the user is read only once it is stored.
		AppHarness.waitUntil("the login", () -> UserKeeper.getCurrUserVO() != null);
		return UserKeeper.getCurrUserVO();
	}
}

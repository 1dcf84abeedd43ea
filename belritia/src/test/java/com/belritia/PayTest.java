/*
 * Drives the app's payment, recharge and balance screens under Robolectric against a local server
 * started for each test, then checks both what the screens show and what the server recorded.
 * setUp registers a member through the API session with the SMS code the server issued, signs in
 * through LoginActivity and empties the started-activity queue, so each test reads only the
 * intents its own clicks start. The private helpers put state straight onto the server: a
 * confirmed recharge gives a balance of 11000, and an order priced 4500 and moved to status 4 is
 * the one every pay test pays. PayTask.nextResult is static and is cleared before and after each
 * test, so only the test that sets it gets a paid Alipay answer.
 */
package com.belritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belritia.common.MD5Coding;
import com.belritia.pay.AliPay;
import com.belritia.stubserver.StubServer;
import com.belritia.view.ChoosePayActivity;
import com.belritia.view.LoginActivity;
import com.belritia.view.MyBalanceActivity;
import com.belritia.view.OnLineRechargeActivity;
import com.belritia.view.OrderDetailActivity;
import com.belritia.view.RechargeActivity;
import com.belritia.vo.OrderVO;
import com.belritia.vo.UserVO;
import com.belritia.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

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


/** Paying an order (balance, Alipay, WeChat), recharging and the balance screen. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

	/**
	 * One phone number serves as the account, the login name and the contact on every order this
	 * class creates.
	 */
	private static final String PHONE = "13800000009";
	private StubServer server;
	/** The member's own session with the server (as the shop's other clients would have one). */
	private AppHarness.ApiSession api;

	@Before
	public void setUp() throws Exception {
		// A fresh server for each test, so balances and orders never carry over from one test to
		// the next.
		server = AppHarness.startServer();
		api = new AppHarness.ApiSession(server);
		PayTask.nextResult = null;
		// Asks the server for a registration code so that server.lastCode(PHONE) has one to return
		// on the next call.
		api.call("/api/tmp_3998ab4foRapp/getcodes", "phone=" + PHONE);
		// The registration call sends the lowercase hex MD5 of the password, while the login
		// screen below is typed the plain text.
		String md5 = MD5Coding.encode2HexStr("secret9".getBytes()).toLowerCase();
		api.call("/api/reg", "phone=" + PHONE + "&password=" + md5 + "&code=" + server.lastCode(PHONE));
		// the user signs in through the app's own screen
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.zhanghao)).setText(PHONE);
		((EditText) login.findViewById(R.id.mima)).setText("secret9");
		login.findViewById(R.id.login).performClick();
		// The login request is asynchronous, so this polls until UserKeeper holds the signed-in
		// user.
		AppHarness.waitUntil("the login", () -> UserKeeper.getCurrUserVO() != null);
		// A successful login starts the home screen. Draining the queue keeps that intent from
		// being read as the one a test's own click started.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			; // the login's way home
	}

	@After
	public void tearDown() {
		// Clears the static result again so a paid answer set in one test never reaches the next.
		PayTask.nextResult = null;
		server.stop();
	}

	@Test
	public void balancePaysTheOrderAndTheDetailShowsItPaid() throws Exception {
		// Gives the member a balance of 11000, enough for the 4500 order.
		giveBalance();
		OrderVO order = orderWaitingForPayment();
		ChoosePayActivity pay = payScreen(order);
		// Choosing the balance method makes the pay button open a confirmation dialog instead of
		// an external payment.
		pay.findViewById(R.id.balance).performClick();
		pay.findViewById(R.id.pay).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(AppHarness.screenText(confirm.getWindow().getDecorView()).contains("确定余额支付?"));
		confirm.findViewById(R.id.confirm).performClick();
		// The payment call is asynchronous; the screen finishes only once the server has accepted
		// it.
		AppHarness.waitUntil("the paid order", pay::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		// The order price comes off the stored balance in the same units, here 11000 − 4500 =
		// 6500.
		assertEquals(11000 - 4500, member().get("balance").getAsLong());

		// action_paysuccess: the pay screen hands over to the order's detail, which shows it paid
		Intent next = shadowOf(pay).getNextStartedActivity();
		// After a successful payment the pay screen starts the order's detail screen.
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
		TextView payStatus = (TextView) detail.findViewById(R.id.payStatus);
		// The detail screen loads the order from the server, so its paid status appears only after
		// that answer.
		AppHarness.waitUntil("the detail", () -> "已支付".contentEquals(payStatus.getText()));
	}

	@Test
	public void balanceTooLowShowsTheServersMessage() throws Exception {
		// No giveBalance here, so the balance is 0 and the server refuses the payment.
		OrderVO order = orderWaitingForPayment();
		ChoosePayActivity pay = payScreen(order);
		pay.findViewById(R.id.balance).performClick();
		pay.findViewById(R.id.pay).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		AppHarness.waitUntil("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
		// The toast shows the refusal text the server returned.
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		// The order still needs payment after the refusal.
		assertEquals(1, orderInfo(order.oid).get("needPay").getAsInt());
	}

	@Test
	public void alipayAnswersUnpaidThenATestMadePaidAnswerReachesSuccess() throws Exception {
		OrderVO order = orderWaitingForPayment();
		ChoosePayActivity pay = payScreen(order);
		pay.findViewById(R.id.zhifubao).performClick();
		pay.findViewById(R.id.pay).performClick();
		// With nextResult left null, the Alipay call comes back unpaid and the screen shows the
		// failure toast.
		AppHarness.waitUntil("Alipay's answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
		assertEquals(1, orderInfo(order.oid).get("needPay").getAsInt());
		// the order request carries the manifest's partner id whole
		assertEquals("2088000000000000", AliPay.PARTNER);

		// only this test makes the stand-in answer paid: the code's success path
		ShadowToast.reset();
		// This result string sends the app down its success path; every other test leaves it null.
		PayTask.nextResult = "resultStatus={9000};memo={};result={success=\"true\"}";
		// Tapping pay again on the same screen starts a new Alipay request that gets the string
		// just set.
		pay.findViewById(R.id.pay).performClick();
		AppHarness.waitUntil("the paid answer", pay::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(OrderDetailActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void weChatRefusesWithoutTheWeChatApp() throws Exception {
		OrderVO order = orderWaitingForPayment();
		ChoosePayActivity pay = payScreen(order);
		pay.findViewById(R.id.weixin).performClick();
		pay.findViewById(R.id.pay).performClick();
		// A progress dialog stays up while the app asks the server for a prepay order.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		AppHarness.waitUntil("the prepay answer", () -> !progress.isShowing());
		// sendReq refused: WeChat is not started, the code shows nothing more and the order stays unpaid
		assertNull(ShadowToast.getTextOfLatestToast());
		// Without a WeChat package on the device, no activity is started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertFalse(pay.isFinishing());
		assertEquals(1, orderInfo(order.oid).get("needPay").getAsInt());

		// the same request goes to WeChat once it is installed: it carries the server's prepay order
		PackageInfo weChat = new PackageInfo();
		// Registering a package under this name lets the next tap actually start an activity.
		weChat.packageName = "com.tencent.mm";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
		pay.findViewById(R.id.pay).performClick();
		AppHarness.waitUntil("WeChat started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// The extras of the started intent carry the prepay fields that the WeChat SDK puts into
		// its request.
		Bundle req = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getExtras();
		assertEquals("1230000001", req.getString("_wxapi_payreq_partnerid"));
		assertEquals("Sign=WXPay", req.getString("_wxapi_payreq_packagevalue"));
		// Only starting WeChat does not pay the order, so it still needs payment.
		assertEquals(1, orderInfo(order.oid).get("needPay").getAsInt());

		// WeChat calls back into the app's declared entry screen
		Intent back = new Intent().setClassName(RuntimeEnvironment.getApplication(), WXEntryActivity.class.getName());
		// The entry activity resolves, so it is declared for the app.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(back, 0));
		// The entry screen is already finishing right after setup.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, back).setup().get().isFinishing());
	}

	@Test
	public void rechargeOfferMakesARechargeOrderAndUnpaidLeavesTheBalance() throws Exception {
		// Recharge starts from the home screen's recharge button.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.recharge).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(OnLineRechargeActivity.class.getName(), next.getComponent().getClassName());
		OnLineRechargeActivity offers = Robolectric.buildActivity(OnLineRechargeActivity.class, next).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) offers.findViewById(R.id.listView);
		ListView list = pull.getRefreshableView();
		// The pull-to-refresh list adds header and footer views, so they are taken out of the
		// count to leave only the 3 offers.
		AppHarness.waitUntil("the offers", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
		// pulling the offers down asks again and ends the refresh
		pull.pullDownToRefresh();
		// The refresh indicator is on as soon as the pull starts and goes off once the new answer
		// arrives.
		assertTrue(AppHarness.refreshing(pull));
		AppHarness.waitUntil("the refresh", () -> !AppHarness.refreshing(pull));
		// Adding the header count skips the header views; the extra 1 picks the second offer.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertTrue(AppHarness.screenText(row).contains("充300元送50元"));
		row.findViewById(R.id.pay).performClick();
		next = shadowOf(offers).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), next.getComponent().getClassName());
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, next).setup().get();
		// The chosen offer's amount is passed on to the recharge screen.
		assertEquals("￥ 300", ((TextView) recharge.findViewById(R.id.money)).getText().toString());

		// Alipay: a recharge order on the server, its prepay, then the unpaid answer
		recharge.findViewById(R.id.zhifubao).performClick();
		recharge.findViewById(R.id.pay).performClick();
		AppHarness.waitUntil("Alipay's answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		// WeChat: another recharge order and its prepay, refused without WeChat
		ShadowToast.reset();
		recharge.findViewById(R.id.weixin).performClick();
		recharge.findViewById(R.id.pay).performClick();
		// This waits for the dialog that is a ProgressDialog with the prepay message and is
		// already dismissed. Checking the message keeps any earlier dialog from matching.
		AppHarness.waitUntil("the prepay", () -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& "正在获取预支付订单...".contentEquals(shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage())
				&& !ShadowDialog.getLatestDialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// Neither recharge was paid, so the balance stays 0.
		assertEquals(0, member().get("balance").getAsLong());
	}

	@Test
	public void balanceScreenShowsTheMembersBalanceAndOpensRecharge() throws Exception {
		// A balance of 11000 is shown as 110.0.
		giveBalance();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.my);
		// The amount view exists only once the "my" tab's content has been inflated, so it is
		// checked for null before its text is read.
		AppHarness.waitUntil("the member", () -> main.findViewById(R.id.amount) != null
				&& "110.0".contentEquals(((TextView) main.findViewById(R.id.amount)).getText()));
		main.findViewById(R.id.layout_amount).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(MyBalanceActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<MyBalanceActivity> screen = Robolectric.buildActivity(MyBalanceActivity.class, next).setup();
		MyBalanceActivity balance = screen.get();
		TextView shown = (TextView) balance.findViewById(R.id.balance);
		// The balance screen shows the member it was given straight away, as "￥" and the amount.
		assertEquals("￥110.0", shown.getText().toString());
		// a member with no balance value yet shows 0 (before the screen asks the server)
		Intent noBalance = new Intent(next).putExtra("extra_param", new UserVO());
		// Only create() is called, so the screen has not resumed or asked the server; a new UserVO
		// with no balance set shows 0.
		TextView none = (TextView) Robolectric.buildActivity(MyBalanceActivity.class, noBalance).create().get().findViewById(R.id.balance);
		assertEquals("￥0.0", none.getText().toString());

		// spent elsewhere: coming back, the screen asks /api/member again
		JsonObject order = orderJson();
		// Pays the order through the API, not the app, taking the balance from 11000 to 6500.
		api.call("/api/balancePay", "orderId=" + order.get("oid").getAsString());
		// Going through pause and resume makes the screen ask /api/member again, so the text
		// becomes ￥65.0.
		screen.pause().resume();
		AppHarness.waitUntil("the new balance", () -> "￥65.0".contentEquals(shown.getText()));

		// The recharge button here opens the same offers screen as the home screen does.
		balance.findViewById(R.id.toRecharge).performClick();
		assertEquals(OnLineRechargeActivity.class.getName(), shadowOf(balance).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- the member's state, set up as the shop's server would have it ----

	/** A recharge of the first offer (100 yuan + 10), confirmed by the payment gateway. */
	private void giveBalance() throws Exception {
		// The server answers the recharge with the id of the detail that the payment confirmation
		// below refers to.
		JsonObject r = api.call("/api/account/recharge", "rechargeActivityId=1&money=100").getAsJsonObject("data");
		// Marks that recharge as paid on the server, as a payment gateway's notification would.
		server.paymentNotified(r.get("detailId").getAsString());
		// 100 yuan plus the 10 yuan bonus, kept in hundredths: 110 × 100 = 11000.
		assertEquals(11000, member().get("balance").getAsLong());
	}

	/** A shirt alteration (45 yuan), already altered and waiting to be paid. */
	private JsonObject orderJson() throws Exception {
		// washTime is one day ahead, in epoch seconds: now / 1000 + 86400.
		String body = "{\"name\":\"王\",\"phone\":\"" + PHONE + "\",\"addr\":\"一号路1号\",\"orderType\":0,"
				+ "\"deliveryMethod\":0,\"washTime\":" + (System.currentTimeMillis() / 1000 + 86400)
				+ ",\"customerDemands\":[{\"classId\":\"shirt\",\"count\":1}]}";
		String oid = api.call("/api/order", body).getAsJsonObject("data").get("oid").getAsString();
		// Moves the order to status 1, sets its price to 4500, then moves it to status 4, the
		// state from which every pay test starts.
		server.setOrderStatus(oid, 1);
		server.setOrderPrice(oid, 4500);
		server.setOrderStatus(oid, 4);
		// Reads the order back so the returned JSON carries the price and status just set.
		return orderInfo(oid);
	}

	private OrderVO orderWaitingForPayment() throws Exception {
		// Gson maps the server's order JSON onto OrderVO, which the pay screen takes as its extra.
		return new Gson().fromJson(orderJson(), OrderVO.class);
	}

	/** The pay screen as the order list's "pay" button opens it. */
	private ChoosePayActivity payScreen(OrderVO order) {
		Bundle bundle = new Bundle();
		// The pay screen reads the order as a Serializable under "extra_param".
		bundle.putSerializable("extra_param", order);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoosePayActivity.class).putExtras(bundle);
		ChoosePayActivity pay = Robolectric.buildActivity(ChoosePayActivity.class, intent).setup().get();
		// Checks that the screen got the 4500 order, shown as "￥ 45.0", before any test taps pay.
		assertEquals("￥ 45.0", ((TextView) pay.findViewById(R.id.price)).getText().toString());
		return pay;
	}

	private JsonObject member() throws Exception {
		// The API session carries the login, so an empty body is enough to get the member's data.
		return api.call("/api/member", "").getAsJsonObject("data");
	}

	private JsonObject orderInfo(String oid) throws Exception {
		// needPay in this answer is how the tests see whether the server still wants payment.
		return api.call("/api/order-info", "oid=" + oid).getAsJsonObject("data");
	}
}

/*
 * Robolectric tests that drive the app's screens against a stub server: addresses, placing an
 * order, the orders tab, order photos, paying and coupons. Each test gets a fresh server, clears
 * the static screen state it relies on and signs in by SMS code before it starts. Screens are
 * reached by clicking and then following the activity the click started; asynchronous results are
 * awaited with AppHarness.waitUntil. The server's stored state is read back through HttpService
 * with the fetch helper. Lists are laid out on a tall fake screen before their text is read, so
 * that every row has a view.
 */
package com.belritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belritia.activity.AddAddressActivity;
import com.belritia.activity.AddOrderActivity;
import com.belritia.activity.AddrListActivity;
import com.belritia.activity.AddressDetailActivity;
import com.belritia.activity.ChoosePayActivity;
import com.belritia.activity.CouponActivity;
import com.belritia.activity.CouponChanceActivity;
import com.belritia.activity.CreatePsetActivity;
import com.belritia.activity.MainActivity;
import com.belritia.activity.OrderDetailActivity;
import com.belritia.activity.SendTypeActivity;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.listview.PullToRefreshListView;
import com.belritia.stubserver.StubServer;
import com.belritia.view.OrderItemView;
import com.belritia.view.fragment.FragmentListItem;
import com.belritia.vo.AddressVO;
import com.belritia.vo.DeliverType;
import com.belritia.vo.OrderListRequestVO;
import com.belritia.vo.OrderType;
import com.belritia.vo.OrderVO;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older app: addresses, placing an order, the Orders tab, photos, paying, coupons. */
@RunWith(RobolectricTestRunner.class)
public class OlderOrderTest {

	/**
	 * Phone number used for the SMS sign-in in setUp.
	 */
	private static final String PHONE = "13800000014";
	/**
	 * Created in setUp and stopped in tearDown, so no server data carries from one test to the
	 * next.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = AppHarness.startServer();
		// These static fields keep their values between tests, so they are reset here before the
		// sign-in builds any screen.
		PayTask.nextResult = null;
		SendTypeActivity.selectedSendType = -1;
		AddAddressActivity.pendingAddress = null;
		AppHarness.signInBySmsCode(server, PHONE);
		// Discards the start intents queued during sign-in, so that later follow calls and
		// getNextStartedActivity checks see only activities the test itself opens.
		drainStarted();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	// ---- addresses ----

	@Test
	public void addAndEditAddressFromMyTab() {
		MainActivity main = openTab("wode");
		main.findViewById(R.id.address_l).performClick();
		ActivityController<AddrListActivity> list = AppHarness.follow(main, AddrListActivity.class);
		// A freshly signed-in account has no addresses, so the list shows its empty placeholder
		// row.
		AppHarness.waitUntil("the empty list", () -> shows(rows(list.get()), "没有数据"));

		list.get().findViewById(R.id.right).performClick();
		AddAddressActivity add = AppHarness.follow(list.get(), AddAddressActivity.class).get();
		fillAddress(add, "张三", "13911112222", 1, 2, "虹桥路1号");
		add.findViewById(R.id.btn).performClick();
		AppHarness.waitUntil("the save", add::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// Cycling the list through restart and resume is how it reloads after the form closes;
		// without this the new row would not appear.
		list.pause().stop().restart().resume();
		AppHarness.waitUntil("the new row", () -> shows(rows(list.get()), "张三"));
		assertTrue(shows(rows(list.get()), "上海市"));

		// With one address stored, the address row is child 1 and not child 0 of the laid-out
		// list.
		laidOut(rows(list.get())).getChildAt(1).performClick();
		AddAddressActivity edit = AppHarness.follow(list.get(), AddAddressActivity.class).get();
		// Opening an existing row fills the same form with the stored values, and the district
		// label matches the picked index.
		assertEquals("张三", ((EditText) edit.findViewById(R.id.shoujianren)).getText().toString());
		assertEquals("长宁区", ((TextView) edit.findViewById(R.id.quyu)).getText().toString());
		((EditText) edit.findViewById(R.id.shoujianren)).setText("张小三");
		edit.findViewById(R.id.add).performClick();
		AppHarness.waitUntil("the save", edit::isFinishing);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		list.pause().stop().restart().resume();
		AppHarness.waitUntil("the edited row", () -> shows(rows(list.get()), "张小三"));
		List<AddressVO> stored = serverAddrs();
		assertEquals(1, stored.size());
		// Only one address exists after the edit, so saving from an opened row updates that row
		// and adds no second one.
		assertEquals(Integer.valueOf(310105), stored.get(0).getDistrict());
	}

	@Test
	public void deleteAddressByLongPressAndPullToRefresh() {
		AppHarness.addAddress("赵一", "13900000001", 1101, 110102, "一号");
		AddrListActivity list = Robolectric.buildActivity(AddrListActivity.class).setup().get();
		AppHarness.waitUntil("the row", () -> shows(rows(list), "赵一"));
		// A long press opens a confirm dialog; its positive button sends the delete.
		laidOut(rows(list)).getChildAt(1).performLongClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.waitUntil("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shows(rows(list), "没有数据"));
		assertTrue(serverAddrs().isEmpty());

		// added on another device: pulling the list down shows it
		AppHarness.addAddress("孙三", "13900000001", 3101, 310101, "一号");
		// The address was added on the server only, so the screen shows it only after the
		// pull-down reload.
		pullDown((PullToRefreshListView) list.findViewById(R.id.list));
		AppHarness.waitUntil("the reload", () -> shows(rows(list), "孙三"));
	}

	@Test
	public void contactScreenListsAddressesAndAddsOne() {
		AppHarness.addAddress("钱二", "13900000001", 4401, 440106, "一号");
		AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class).setup().get();
		ListView rows = (ListView) detail.findViewById(R.id.addr_list);
		// Waits on the adapter count of exactly one, which rules out the empty placeholder.
		AppHarness.waitUntil("the row", () -> rows.getAdapter().getCount() == 1);
		assertTrue(shows(rows, "钱二") && shows(rows, "广州市"));
		detail.findViewById(R.id.head_right).performClick();
		AppHarness.follow(detail, AddAddressActivity.class);
	}

	@Test
	public void addressFormRefusesMissingFields() {
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		View save = add.findViewById(R.id.add);
		save.performClick();
		assertEquals("收件人不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.shoujianren)).setText("郑六");
		((EditText) add.findViewById(R.id.shouji)).setText("1234");
		save.performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.shouji)).setText("13900000021");
		// Choosing a district before a city is refused before any dialog opens.
		add.findViewById(R.id.quyu).performClick();
		assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
		save.performClick();
		assertEquals("请选择地址所在地区", ShadowToast.getTextOfLatestToast());
		// A street made only of a space counts as empty.
		fillAddress(add, "郑六", "13900000021", 0, 0, " ");
		save.performClick();
		assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
		assertTrue(serverAddrs().isEmpty());
	}

	// ---- ordering ----

	@Test
	public void orderFromHomeByCourierAtAChosenTime() {
		MainActivity main = openTab("shouye");
		main.findViewById(R.id.gaiyi).performClick();
		ActivityController<AddOrderActivity> form = AppHarness.follow(main, AddOrderActivity.class);
		AddOrderActivity order = form.get();
		// no address yet: refused, and the empty address row opens the form
		order.findViewById(R.id.add).performClick();
		assertEquals("请添加地址后提交", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.empty).performClick();
		AddAddressActivity add = AppHarness.follow(order, AddAddressActivity.class).get();
		fillAddress(add, "周七", "13900000031", 2, 3, "天河路7号");
		add.findViewById(R.id.add).performClick();
		AppHarness.waitUntil("the save", add::isFinishing);
		form.pause().stop().restart().resume();
		assertTrue(shows(order.findViewById(R.id.address), "周七"));
		// Before any choice the delivery row shows the default type.
		assertTrue(shows(order.findViewById(R.id.send_type), "预约上门服务"));

		order.findViewById(R.id.add).performClick();
		// A submit with an address but no time is refused.
		assertEquals("请填写时间", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.send_type).performClick();
		SendTypeActivity types = AppHarness.follow(order, SendTypeActivity.class).get();
		// Row 2 of the delivery types is the courier pickup, which the server later stores as
		// delivery method 1.
		laidOut(rows(types)).getChildAt(2).performClick();
		form.pause().stop().restart().resume();
		assertTrue(shows(order.findViewById(R.id.send_type), "顺丰上门取衣"));

		order.findViewById(R.id.choose_time).performClick();
		// The time picker is a panel in the order screen itself; OK copies the chosen slot and
		// hides it.
		View picker = order.findViewById(R.id.date);
		((NumberPicker) picker.findViewById(R.id.day_picker)).setValue(2);
		((NumberPicker) picker.findViewById(R.id.hour_picker)).setValue(1);
		picker.findViewById(R.id.ok).performClick();
		assertEquals(View.GONE, picker.getVisibility());
		// Hour index 1 gives the 10:00 to 12:00 slot, which is why the stored time's hour is
		// checked against 10 below.
		assertEquals("10:00 - 12:00", ((TextView) order.findViewById(R.id.shijian)).getText().toString());

		order.findViewById(R.id.add).performClick();
		AppHarness.waitUntil("the order", order::isFinishing);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		OrderVO placed = serverOrders().get(0);
		// The stored address joins city, district and street with no separators.
		assertEquals("广州市天河区天河路7号", placed.getAddr());
		assertEquals(Integer.valueOf(1), placed.getDeliveryMethod());
		Calendar day = Calendar.getInstance();
		// washTime is in seconds; multiplying by 1000L turns it into the milliseconds Calendar
		// needs, in long arithmetic.
		day.setTimeInMillis(placed.getWashTime() * 1000L);
		assertEquals(10, day.get(Calendar.HOUR_OF_DAY));
	}

	// ---- orders, photos, paying ----

	@Test
	public void ordersTabListsOrdersAndOpensOne() {
		String running = placeOrder();
		String done = placeOrder();
		// Status 2 and status 3 orders are expected under the finished tab and no longer in the
		// running tab.
		server.setOrderStatus(done, 2);
		String cancelled = placeOrder();
		server.setOrderStatus(cancelled, 3);
		MainActivity main = openTab("dingdan");
		ListView rows = rows(main.findViewById(R.id.order_view));
		AppHarness.waitUntil("the orders", () -> shows(rows, running));
		assertFalse(shows(rows, done));
		// the refresh line shown while they loaded is gone
		assertEquals(0, ((ViewGroup) rows.getParent()).getChildAt(0).getLayoutParams().height);
		main.findViewById(R.id.yiwancheng).performClick();
		AppHarness.waitUntil("the finished orders", () -> shows(rows, done));
		// A cancelled order shows its state on the line above its order number.
		assertTrue(shows(rows, "已取消\n订单号：" + cancelled));
		assertFalse(shows(rows, running));

		main.findViewById(R.id.fuwuzhong).performClick();
		AppHarness.waitUntil("the orders", () -> shows(rows, running));
		rows.getChildAt(0).performClick();
		OrderDetailActivity detail = AppHarness.follow(main, OrderDetailActivity.class).get();
		String text = AppHarness.screenText(detail.getWindow().getDecorView());
		// The screen text is passed as the assertion message so that a failure shows what was on
		// screen.
		assertTrue(text, text.contains(running) && text.contains("吴八") && text.contains("上海市黄浦区南京路8号"));
		detail.findViewById(R.id.dianhua_view).performClick();
		Intent dial = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The data must hold more than the bare scheme prefix, so a phone number is present.
		assertTrue(dial.getDataString().length() > "tel:".length());
	}

	@Test
	public void photosOfAnOrderAreUploaded() {
		placeOrder();
		// The detail screen shows the order held in this static field, so it is set before the
		// screen is built.
		BelritiaApplication.selectedItem = serverOrders().get(0);
		ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class).setup();
		detail.get().findViewById(R.id.right).performClick();
		ActivityController<CreatePsetActivity> pset = AppHarness.follow(detail.get(), CreatePsetActivity.class);
		// Stopping the detail screen mirrors it being covered by the photo screen; restarting it
		// below makes it reload the order.
		detail.pause().stop();
		CreatePsetActivity screen = pset.get();
		screen.findViewById(R.id.right).performClick();
		// Submitting with no pictures is refused.
		assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());

		// Only the provider's getType answers, so the resolver reports the picked picture as a
		// PNG; the picture's bytes come from the registered stream below.
		Robolectric.buildContentProvider(Pictures.class).create("com.belritia.test.pictures");
		Uri picture = Uri.parse("content://com.belritia.test.pictures/shirt");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The supplier makes a new stream on each call, so the picture can be opened more than
		// once.
		shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png.toByteArray()));
		GridView grid = (GridView) screen.findViewById(R.id.create_pset_photos);
		// Cell 0 of the grid starts the picker; after one picked picture the adapter counts two
		// cells.
		laidOut(grid).getChildAt(0).findViewById(R.id.pic_grid_item_img).performClick();
		// The picker intent is answered with the picture's URI as if the user had chosen it in a
		// gallery.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		assertEquals(2, grid.getAdapter().getCount());
		((EditText) screen.findViewById(R.id.create_pset_desc)).setText("袖口磨破");
		screen.findViewById(R.id.right).performClick();
		AppHarness.waitUntil("the upload", screen::isFinishing);

		detail.restart().resume();
		AppHarness.waitUntil("the order's pictures", () -> "图片已上传".equals(ShadowToast.getTextOfLatestToast()));
		OrderVO stored = serverOrders().get(0);
		assertEquals("袖口磨破", stored.getImgDesc());
		// Each uploaded picture is stored as a link under the stub server's upload path.
		assertTrue(stored.getImgDetails(), stored.getImgDetails().contains(server.baseUrl() + "/upload/"));
		assertEquals(View.VISIBLE, detail.get().findViewById(R.id.image1).getVisibility());

		// a picked picture that can't be read: the upload's dialog closes with the message
		Uri missing = Uri.parse("content://com.belritia.test.pictures/missing");
		// Feeds the detail screen a URI with no registered stream, so reading the file fails and
		// the upload stops with the error toast.
		shadowOf(detail.get()).callOnActivityResult(0, Activity.RESULT_OK, new Intent().setData(missing));
		assertEquals("文件获取出错", ShadowToast.getTextOfLatestToast());
		// The progress dialog must be closed on failure as well as on success.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void payFromTheOrderListAnswersUnpaid() {
		String oid = placeOrder();
		server.setOrderPrice(oid, 4500);
		MainActivity main = openTab("dingdan");
		ListView rows = rows(main.findViewById(R.id.order_view));
		// The price is set as 4500 and shown as 45.0, i.e. divided by 100.
		AppHarness.waitUntil("the quoted order", () -> shows(rows, "￥45.0"));
		OrderItemView row = (OrderItemView) rows.getChildAt(0);
		// The row's last child is its pay button.
		row.getChildAt(row.getChildCount() - 1).performClick();
		ChoosePayActivity pay = AppHarness.follow(main, ChoosePayActivity.class).get();
		assertEquals("￥ 45.0", ((TextView) pay.findViewById(R.id.jine)).getText().toString());

		// Clearing old toasts lets the wait below see only the one posted after the pay click.
		ShadowToast.reset();
		pay.findViewById(R.id.add).performClick();
		AppHarness.waitUntil("Alipay's answer", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// A failed payment leaves the pay screen open, and the server still marks the order as
		// needing payment.
		assertFalse(pay.isFinishing());
		assertEquals(Integer.valueOf(1), serverOrders().get(0).needPay);
	}

	// ---- coupons ----

	@Test
	public void exchangeACouponCode() {
		MainActivity main = openTab("wode");
		main.findViewById(R.id.coupon_l).performClick();
		CouponActivity coupons = AppHarness.follow(main, CouponActivity.class).get();
		ListView rows = rows(coupons.findViewById(R.id.youhuijuan));
		// A newly signed-in account already holds a coupon of 10.0.
		AppHarness.waitUntil("the sign-up coupon", () -> shows(rows, "￥10.0"));

		// This tab switch shows the exchange panel.
		coupons.findViewById(R.id.yiwancheng).performClick();
		// The id youhuijuan is used twice: inside the exchange panel it is the code field, while a
		// lookup from the whole screen finds the coupon list first.
		EditText code = (EditText) coupons.findViewById(R.id.duihuan_view).findViewById(R.id.youhuijuan);
		View exchange = coupons.findViewById(R.id.duihuan_btn);
		exchange.performClick();
		assertEquals("请输入优惠码", ShadowToast.getTextOfLatestToast());
		code.setText("NOSUCHCODE");
		exchange.performClick();
		AppHarness.waitUntil("the refusal", () -> "兑换码不存在".equals(ShadowToast.getTextOfLatestToast()));
		code.setText("BELRITIA15");
		exchange.performClick();
		AppHarness.waitUntil("the exchange", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful exchange the screen switches back to the coupon list, which then
		// shows the new code.
		assertEquals(View.VISIBLE, coupons.findViewById(R.id.youhuijuan).getVisibility());
		AppHarness.waitUntil("the new coupon", () -> shows(rows, "BELRITIA15"));
		code.setText("BELRITIA15");
		exchange.performClick();
		// A code can be exchanged only once; the second try is refused.
		AppHarness.waitUntil("the second refusal", () -> "兑换码已被使用".equals(ShadowToast.getTextOfLatestToast()));

		// sharing goes through the share SDK, which has no WeChat here
		coupons.findViewById(R.id.weixin).performClick();
		// Only the prefix is checked because the rest of the message comes from the share SDK.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("分享失败"));
	}

	@Test
	public void couponChanceIsPassedOnByTextMessage() {
		MainActivity main = openTab("wode");
		main.findViewById(R.id.gaiyi_l).performClick();
		CouponChanceActivity chance = AppHarness.follow(main, CouponChanceActivity.class).get();
		TextView code = (TextView) chance.findViewById(R.id.youhuima_content);
		// The code arrives from the server, so the test waits until the text view is filled.
		AppHarness.waitUntil("the code", () -> code.getText().length() > 0);
		assertEquals("好友分享的改衣优惠券", ((TextView) chance.findViewById(R.id.jihui_content)).getText().toString());
		chance.findViewById(R.id.duanxin).performClick();
		Intent sms = shadowOf(chance).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		String body = sms.getStringExtra("sms_body");
		// The text message carries both the code and the coupon amount.
		assertTrue(body, body.contains(code.getText().toString()) && body.contains("15.0"));
	}

	// ---- steps ----

	private static MainActivity openTab(String tag) {
		// Builds and fully starts a new main screen each time; the tab tag selects its content.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTabByTag(tag);
		// Runs the work the tab switch posted to the main looper, then drops any screens that work
		// started.
		shadowOf(main.getMainLooper()).idle();
		drainStarted();
		return main;
	}

	/**
	 * Each getNextStartedActivity call removes one queued intent, so the loop ends when the queue
	 * is empty.
	 */
	private static void drainStarted() {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
	}

	private static boolean shows(View rows, String text) {
		// Lays the view out first, since a list has no row views to read until it is measured.
		return AppHarness.screenText(laidOut(rows)).contains(text);
	}

	/** The list of a screen or view (its pull-to-refresh list is R.id.list). */
	private static ListView rows(Object host) {
		// Works for both an Activity and a View host; any other object fails the cast to View.
		View view = host instanceof Activity ? ((Activity) host).findViewById(R.id.list) : ((View) host).findViewById(R.id.list);
		// The pull-to-refresh widget wraps the real ListView, and the tests read rows from the
		// inner one.
		return ((PullToRefreshListView) view).getRefreshableView();
	}

	/** Picks the city and the district (by index) in the form's dialogs and fills the rest. */
	private static void fillAddress(AddAddressActivity add, String name, String phone, int city, int district, String street) {
		((EditText) add.findViewById(R.id.shoujianren)).setText(name);
		((EditText) add.findViewById(R.id.shouji)).setText(phone);
		add.findViewById(R.id.city).performClick();
		// Each picker click opens a list dialog; the index chooses its item, and the district
		// dialog depends on the city already picked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(city);
		add.findViewById(R.id.quyu).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(district);
		((EditText) add.findViewById(R.id.dizhi)).setText(street);
	}

	/** Laid out on a tall screen, so that every row has its view. */
	private static <T extends View> T laidOut(T list) {
		// Rows that fall below 2000 pixels still get no view.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list;
	}

	/** A finger pulling the list down from its top. */
	private static void pullDown(PullToRefreshListView pull) {
		laidOut(pull);
		// All events share one down time so the widget sees them as one gesture.
		long t = SystemClock.uptimeMillis();
		// A drag from y 10 to 800, in steps 20 ms apart, then release at the last point; it starts
		// near the top so the list is read as pulled down.
		float[] ys = { 10, 60, 400, 800 };
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
		for (int i = 1; i < ys.length; i++)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
	}

	/** An order placed through the app's client. */
	private static String placeOrder() {
		OrderVO order = new OrderVO();
		order.name = "吴八";
		order.phone = "13900000008";
		order.addr = "上海市黄浦区南京路8号";
		order.orderType = OrderType.GAIYI.getType();
		order.deliveryMethod = DeliverType.SHANGMEN.getType();
		// Seconds since the epoch, one day (86400 s) ahead.
		order.washTime = System.currentTimeMillis() / 1000 + 86400;
		// A one-element array, because the callback lambda can only capture an effectively final
		// local.
		String[] oid = new String[1];
		// The callback fills the order id that the loop below waits for; the wait only ends once
		// the callback has run.
		HttpService.addOrder(order, (r, placed) -> oid[0] = placed.getOid());
		AppHarness.waitUntil("the order", () -> oid[0] != null);
		return oid[0];
	}

	private static List<OrderVO> serverOrders() {
		OrderListRequestVO request = new OrderListRequestVO();
		// TYPE_ALL fetches orders in every status, so the result matches the server's whole list.
		request.condition.status = FragmentListItem.TYPE_ALL;
		return fetch(handler -> HttpService.getOrderList(request, handler));
	}

	private static List<AddressVO> serverAddrs() {
		return fetch(HttpService::getAddrs);
	}

	/**
	 * Runs the given list request with a handler that collects every item and sets the flag, then
	 * waits for the flag; an empty reply gives an empty list.
	 */
	private static <T> List<T> fetch(Consumer<ListCallBackHandler<T>> request) {
		List<T> out = new ArrayList<T>();
		boolean[] done = new boolean[1];
		request.accept((r, items, total) -> {
			out.addAll(items);
			done[0] = true;
		});
		AppHarness.waitUntil("the list", () -> done[0]);
		return out;
	}

	/** The gallery: tells the type of its pictures (their bytes are registered with the resolver). */
	public static class Pictures extends ContentProvider {
		/**
		 * Nothing to set up; returning true marks the provider as started.
		 */
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI is reported as a PNG whether or not a stream is registered for it.
			return "image/png";
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			// Nothing reads rows from this provider, so query and the write methods do nothing.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}

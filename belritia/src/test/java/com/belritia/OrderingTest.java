/*
 * Walks each order type through AddOrderActivity under Robolectric against a fresh StubServer per
 * test, with a member signed in by SMS code. Tests open the form from a home tile and use the step
 * helpers at the bottom to pick a time, a delivery row, a store or cloth types. submit() then
 * waits for a new toast and follows the form to OrderSuccessActivity, whose extra_param carries
 * the OrderVO the server accepted. Child screens that are started for a result are built by hand
 * from the captured Intent, and their result is handed back with receiveResult. The refusal tests
 * check the toast for each missing field and that no activity starts.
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
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belritia.stubserver.StubServer;
import com.belritia.view.AddOrderActivity;
import com.belritia.view.CustomActivity;
import com.belritia.view.DeliverTypeActivity;
import com.belritia.view.GetAllStoreActivity;
import com.belritia.view.OrderDetailActivity;
import com.belritia.view.OrderSuccessActivity;
import com.belritia.view.OrderUploadImgActivity;
import com.belritia.view.dialog.DialogCode;
import com.belritia.view.dialog.DialogOrderClothType;
import com.belritia.vo.OrderVO;
import com.wx.wheelview.widget.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Placing an order of each type from the home tab, the custom packages with an invitation code, the refusals. */
@RunWith(RobolectricTestRunner.class)
public class OrderingTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = AppHarness.startServer();
		AppHarness.signInBySmsCode(server, "13800000007");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void alterationAtAStoreFromTheListThenItsDetail() {
		// The form fills its address from the member's default, so the address must exist on the
		// server before the form opens; chooseTime waits for it to show.
		seedAddress();
		AddOrderActivity form = openForm(R.id.appointment, "预约改衣");
		// Day 1 is tomorrow; chooseTime shifts it to wheel row 2 because of the blank first row.
		chooseTime(form, 1);
		// layout3 is the in-store row, as the type_title check right after it confirms.
		chooseDelivery(form, R.id.layout3);
		assertEquals("自己到店服务", text(form, R.id.type_title));
		// The form picks a store by itself after it loads, so the test polls until the placeholder
		// text is replaced.
		AppHarness.waitUntil("the nearest store", () -> !"请选择门店".equals(text(form, R.id.shop_addr)));

		form.findViewById(R.id.layout_nearShop).performClick();
		// The store list is started for a result and Robolectric does not run it, so the test
		// builds it from the captured Intent.
		Intent next = shadowOf(form).getNextStartedActivityForResult().intent;
		GetAllStoreActivity stores = Robolectric.buildActivity(GetAllStoreActivity.class, next).setup().get();
		ListView rows = (ListView) stores.findViewById(R.id.listView);
		AppHarness.waitUntil("the stores", () -> rows.getAdapter().getCount() == 4);
		// Position 1 picks the second store, and the list finishes with that store as its result.
		rows.performItemClick(null, 1, 1);
		assertTrue(stores.isFinishing());
		// receiveResult feeds the list's result code and Intent to the form's onActivityResult, as
		// the framework would when the list closes.
		shadowOf(form).receiveResult(next, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
		// The chosen store shows as its name and its address joined by a colon, replacing the
		// nearest store picked before.
		assertEquals("湖里万达体验店:厦门市湖里区仙岳路4666号", text(form, R.id.shop_addr));

		chooseClothTypes(form, "裤子", "西装");
		LinearLayout chosen = (LinearLayout) form.findViewById(R.id.layout_clothType);
		// One row per ticked type, in the order they were ticked: trousers first, then the suit.
		assertEquals(2, chosen.getChildCount());
		// The add button on the suit row raises its count from 1 to 2, which the submitted demands
		// carry below.
		chosen.getChildAt(1).findViewById(R.id.add).performClick();
		assertEquals("2", ((TextView) chosen.getChildAt(1).findViewById(R.id.clotynum)).getText().toString());

		OrderSuccessActivity success = submit(form);
		OrderVO order = (OrderVO) success.getIntent().getSerializableExtra("extra_param");
		// These values are from the order the server accepted: type 0 for this tile, delivery 2
		// for the in-store row, storeId 2 for the second store, and status 0.
		assertEquals(Integer.valueOf(0), order.orderType);
		assertEquals(Integer.valueOf(2), order.deliveryMethod);
		assertEquals(Integer.valueOf(2), order.storeId);
		assertEquals(Integer.valueOf(0), order.status);
		// Demands are keyed by class id in tick order, with the counts set on the form: trousers 1
		// and suit 2.
		assertEquals("trousers", order.customerDemands.get(0).classId);
		assertEquals(1, order.customerDemands.get(0).count);
		assertEquals("suit", order.customerDemands.get(1).classId);
		assertEquals(2, order.customerDemands.get(1).count);
		assertEquals("厦门市思明区中山路1号", order.addr);

		success.findViewById(R.id.lookOrder).performClick();
		OrderDetailActivity detail = AppHarness.follow(success, OrderDetailActivity.class).get();
		// The detail fills from its own request, so the test polls its whole window text until
		// that label appears.
		AppHarness.waitUntil("the detail", () -> AppHarness.screenText(detail.getWindow().getDecorView()).contains("附近"));
		String shown = AppHarness.screenText(detail.getWindow().getDecorView());
		// The detail must show this order's oid, its type title and the contact name from the
		// seeded address.
		assertTrue(shown, shown.contains(order.oid) && shown.contains("预约改衣") && shown.contains("陈下单"));
	}

	@Test
	public void leatherCareAtTheDoorThenPhotos() {
		seedAddress();
		AddOrderActivity form = openForm(R.id.leatherware, "皮衣护理");
		// This type takes no cloth types, so the picker row is hidden, and the form starts with
		// door-to-door delivery without a delivery step.
		assertEquals(View.GONE, form.findViewById(R.id.view_clothType).getVisibility());
		assertEquals("预约上门服务", text(form, R.id.type_title));
		// Day 0 is today, at wheel row 1.
		chooseTime(form, 0);

		OrderSuccessActivity success = submit(form);
		OrderVO order = (OrderVO) success.getIntent().getSerializableExtra("extra_param");
		assertEquals(Integer.valueOf(5), order.orderType);
		assertEquals(Integer.valueOf(0), order.deliveryMethod);
		// With door delivery and no cloth picker, the order goes out with neither a store nor
		// demands, so both fields stay null.
		assertNull(order.storeId);
		assertNull(order.customerDemands);
		success.findViewById(R.id.uploadImg).performClick();
		OrderUploadImgActivity upload = AppHarness.follow(success, OrderUploadImgActivity.class).get();
		// The upload screen is handed the same order through extra_param, so its photos attach to
		// this oid.
		assertEquals(order.oid, ((OrderVO) upload.getIntent().getSerializableExtra("extra_param")).oid);
	}

	/** The form takes the store nearest the device (the stand-in lists them nearest first). */
	@Test
	public void darningByCourierGoesToTheNearestStore() {
		seedAddress();
		// A last known GPS fix is planted on the shadow LocationManager before the application is
		// asked to locate, so LocationKeeper holds a fix before the form looks for its nearest
		// store.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(24.5700); // Jimei, Xiamen
		fix.setLongitude(118.1000);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		BelritiaApplication.getInstance().requestLocation();
		AppHarness.waitUntil("the fix", () -> LocationKeeper.getLocationVO() != null);

		AddOrderActivity form = openForm(R.id.darn, "衣服织补");
		// Polling on the store name proves the form chose by the planted fix and not by list order
		// alone.
		AppHarness.waitUntil("the nearest store", () -> text(form, R.id.shop_addr).startsWith("集美学村体验店"));
		// layout2 is the courier row, as the type_title check confirms.
		chooseDelivery(form, R.id.layout2);
		assertEquals("顺丰上门取衣", text(form, R.id.type_title));
		// With courier delivery the store row stays visible, so the order still carries the
		// nearest store's id.
		assertEquals(View.VISIBLE, form.findViewById(R.id.layout_nearShop).getVisibility());
		chooseTime(form, 2);
		// 外套 ticked; its box recycled for another row shows that row's own choice, and back again the tick
		RecyclerView types = clothTypes(form);
		// Position 4 is the fifth and last type; clothTypes lays the list out tall enough that
		// every row has a holder to look up.
		RecyclerView.ViewHolder row = types.findViewHolderForAdapterPosition(4);
		CheckBox box = (CheckBox) row.itemView.findViewById(R.id.checkbox);
		// Tick the box, rebind the same holder to row 0, and it must show row 0's text unticked;
		// rebind it to row 4 and the tick returns. This holds only if the adapter keeps each row's
		// choice by position rather than in the recycled CheckBox.
		box.performClick();
		types.getAdapter().bindViewHolder(row, 0);
		assertEquals("衬衫", box.getText().toString());
		assertFalse(box.isChecked());
		types.getAdapter().bindViewHolder(row, 4);
		assertTrue(box.isChecked());
		// Confirm, then idle the main looper so that whatever the dialog posts reaches the form's
		// cloth rows before they are counted.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		shadowOf(form.getMainLooper()).idle();
		assertEquals(1, ((LinearLayout) form.findViewById(R.id.layout_clothType)).getChildCount());

		OrderVO order = (OrderVO) submit(form).getIntent().getSerializableExtra("extra_param");
		// Type 2 for this tile, delivery 1 for the courier row, and storeId 3 for the store
		// nearest the planted fix.
		assertEquals(Integer.valueOf(2), order.orderType);
		assertEquals(Integer.valueOf(1), order.deliveryMethod);
		assertEquals(Integer.valueOf(3), order.storeId);
	}

	@Test
	public void customPackageAfterTheInvitationCode() {
		seedAddress();
		CustomActivity custom = openCustom();
		// Two presses on the first package's add button give a count of 2, shown with its unit.
		View page = pageOf(custom, 0);
		page.findViewById(R.id.add).performClick();
		page.findViewById(R.id.add).performClick();
		assertEquals("2 件", ((TextView) page.findViewById(R.id.num)).getText().toString());

		// next opens DialogCode, and enterCode types all six digits.
		custom.findViewById(R.id.next).performClick();
		enterCode("888888");
		// CustomActivity finishes only once the server has accepted the code, so finishing is what
		// the test polls on.
		AppHarness.waitUntil("the check", () -> custom.isFinishing());
		assertEquals("验证码成功", ShadowToast.getTextOfLatestToast());
		// The form opens as the custom type, with the code copied into inviteCode and the chosen
		// package listed with its count.
		AddOrderActivity form = AppHarness.follow(custom, AddOrderActivity.class).get();
		assertEquals("衣服定制", text(form, R.id.title));
		assertEquals("888888", text(form, R.id.inviteCode));
		String pkgs = AppHarness.screenText(form.findViewById(R.id.layout_custom));
		assertTrue(pkgs, pkgs.contains("商务西装套装") && pkgs.contains("2件"));
		// The custom form also loads the default address after it opens; chooseTime needs that to
		// be done.
		AppHarness.waitUntil("the default address", () -> "陈下单".equals(text(form, R.id.name)));
		chooseTime(form, 0);

		OrderVO order = (OrderVO) submit(form).getIntent().getSerializableExtra("extra_param");
		assertEquals(Integer.valueOf(4), order.orderType);
		assertEquals("888888", order.invitationCode);
		assertEquals(1, order.userDemands.get(0).cid);
		assertEquals(2, order.userDemands.get(0).count);
		// oPrice is the count times the package price: 2 × 198000 = 396000.
		assertEquals(Long.valueOf(2 * 198000), order.oPrice);
	}

	@Test
	public void orderWithoutAddressTimeOrClothTypeIsRefused() {
		// Without seedAddress the member has no default address, so the form shows the hint and
		// refuses to submit.
		AddOrderActivity noAddress = openForm(R.id.appointment, "预约改衣");
		assertEquals(View.VISIBLE, noAddress.findViewById(R.id.chooseAddrHint).getVisibility());
		// With no cloth rows yet, the first view with id add is the submit button; submit() has to
		// take the last child of view_main instead.
		noAddress.findViewById(R.id.add).performClick();
		assertEquals("请添加地址后提交", ShadowToast.getTextOfLatestToast());

		seedAddress();
		AddOrderActivity form = openForm(R.id.appointment, "预约改衣");
		AppHarness.waitUntil("the default address", () -> "陈下单".equals(text(form, R.id.name)));
		form.findViewById(R.id.add).performClick();
		// Each check runs only once the one before it passes: address, then time, then cloth type.
		// Each click therefore shows the next refusal.
		assertEquals("请填写时间", ShadowToast.getTextOfLatestToast());
		chooseTime(form, 0);
		form.findViewById(R.id.add).performClick();
		assertEquals("请选择修改衣服类型", ShadowToast.getTextOfLatestToast());
		// After all three refusals the form is still open and has started nothing.
		assertFalse(form.isFinishing());
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void customWithoutPiecesOrWithAWrongCodeIsRefused() {
		CustomActivity custom = openCustom();
		// The server offers two packages, so the pager has two pages.
		assertEquals(2, ((ViewPager) custom.findViewById(R.id.viewPager)).getAdapter().getCount());
		custom.findViewById(R.id.next).performClick();
		// With no pieces chosen, next only shows a toast, and the latest dialog is not a code
		// dialog.
		assertEquals("请选择衣服定制的种类", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof DialogCode);

		pageOf(custom, 0).findViewById(R.id.add).performClick();
		custom.findViewById(R.id.next).performClick();
		// The server refuses this code, and the refusal arrives as a toast, which the test polls
		// for.
		enterCode("123456");
		AppHarness.waitUntil("the refusal", () -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
		// five digits and close: nothing is sent
		custom.findViewById(R.id.next).performClick();
		Dialog code = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 5; i++) {
			code.findViewById(R.id.num_8).performClick();
		}
		code.findViewById(R.id.close).performClick();
		shadowOf(custom.getMainLooper()).idle();
		// The latest toast is still the earlier refusal, so closing the short dialog sent nothing
		// and showed nothing new.
		assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
		assertFalse(custom.isFinishing());
		assertNull(shadowOf(custom).getNextStartedActivity());
	}

	// ---- steps ----

	/** Taps an order tile of the home tab and opens the form it starts. */
	private static AddOrderActivity openForm(int tile, String title) {
		// Each call builds a fresh MainActivity, so one test can open the form twice with
		// different server state.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tile).performClick();
		// follow builds the activity that main started; the title check guards against a tile that
		// opens the wrong form type.
		AddOrderActivity form = AppHarness.follow(main, AddOrderActivity.class).get();
		assertEquals(title, text(form, R.id.title));
		return form;
	}

	private static CustomActivity openCustom() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.custom_tailer).performClick();
		CustomActivity custom = AppHarness.follow(main, CustomActivity.class).get();
		ViewPager pager = (ViewPager) custom.findViewById(R.id.viewPager);
		// Packages load from the server after setup, and the adapter count stays 0 until they
		// arrive.
		AppHarness.waitUntil("the packages", () -> pager.getAdapter().getCount() > 0);
		return custom;
	}

	/** The page of the package at index, laid out. */
	private static View pageOf(CustomActivity custom, int index) {
		ViewPager pager = (ViewPager) custom.findViewById(R.id.viewPager);
		// Setting the current item and idling the looper let the pager create and lay out that
		// page before its fragment's view is read.
		pager.setCurrentItem(index);
		shadowOf(custom.getMainLooper()).idle();
		return ((CustomActivity.ArrayFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(index)).getView();
	}

	/** Types the digits on the keypad of the DialogCode that the next button opened. */
	private static void enterCode(String digits) {
		Dialog code = ShadowDialog.getLatestDialog();
		assertTrue(code instanceof DialogCode && code.isShowing());
		// keys[d] is the button for digit d, so c - '0' turns a character '0' to '9' into its
		// index; any other character would index outside the array.
		int[] keys = { R.id.num_0, R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4, R.id.num_5, R.id.num_6, R.id.num_7, R.id.num_8, R.id.num_9 };
		for (char c : digits.toCharArray()) {
			code.findViewById(keys[c - '0']).performClick();
		}
		// The dialog must close on its own after the last digit, so only a full six-digit code may
		// be passed here.
		assertFalse(code.isShowing());
	}

	/** Picks the day (0 today) and the second time slot in DialogAddOrderTime and confirms. */
	private static void chooseTime(AddOrderActivity form, int day) {
		// The form fills the address block asynchronously; the time step waits for it because
		// every test submits after choosing a time.
		AppHarness.waitUntil("the default address", () -> form.findViewById(R.id.layout_addrdetail).getVisibility() == View.VISIBLE);
		form.findViewById(R.id.layout_servicetime).performClick();
		// The time picker is a PopupWindow, not a Dialog, so it is fetched from the shadow
		// application.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		WheelView<?> days = (WheelView<?>) popup.getContentView().findViewById(R.id.day);
		WheelView<?> slots = (WheelView<?>) popup.getContentView().findViewById(R.id.slot);
		// the wheels have a blank row above the first item
		days.performItemClick(null, day + 1, day + 1);
		slots.performItemClick(null, 2, 2);
		popup.getContentView().findViewById(R.id.confirm).performClick();
		assertFalse(popup.isShowing());
		assertEquals("10:00 - 12:00", text(form, R.id.time_clock));
		assertEquals(View.VISIBLE, form.findViewById(R.id.time).getVisibility());
	}

	/** Opens DeliverTypeActivity and taps one of its rows. */
	private static void chooseDelivery(AddOrderActivity form, int row) {
		// The delivery screen is started for a result, so it is built from the captured Intent and
		// its result fed back, like the store list.
		form.findViewById(R.id.type_appointment).performClick();
		Intent next = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(DeliverTypeActivity.class.getName(), next.getComponent().getClassName());
		DeliverTypeActivity deliver = Robolectric.buildActivity(DeliverTypeActivity.class, next).setup().get();
		deliver.findViewById(row).performClick();
		// Tapping a row must finish the screen at once; its result code and Intent are then handed
		// back to the form.
		assertTrue(deliver.isFinishing());
		shadowOf(form).receiveResult(next, shadowOf(deliver).getResultCode(), shadowOf(deliver).getResultIntent());
	}

	/** Opens DialogOrderClothType and lays out its five cloth types. */
	private static RecyclerView clothTypes(AddOrderActivity form) {
		// clothType_add opens the picker as a Dialog, unlike the time step's PopupWindow.
		form.findViewById(R.id.clothType_add).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogOrderClothType);
		RecyclerView list = (RecyclerView) dialog.findViewById(R.id.listView);
		// The cloth types come from a request, so the test polls until all five are in the
		// adapter.
		AppHarness.waitUntil("the cloth types", () -> list.getAdapter().getItemCount() == 5);
		// Measuring and laying out at 480 × 2000 pixels makes the RecyclerView create a child and
		// a holder for each of the five rows. Without it the list has no children to scan and no
		// holder to find by position.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		return list;
	}

	/** Ticks the cloth types by name in DialogOrderClothType and confirms. */
	private static void chooseClothTypes(AddOrderActivity form, String... names) {
		RecyclerView list = clothTypes(form);
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (String name : names) {
			// Only laid-out children are scanned, and each box is matched by its text; a name with
			// no row is never ticked, and the later row count catches that.
			for (int i = 0; i < list.getChildCount(); i++) {
				CheckBox box = (CheckBox) list.getChildAt(i).findViewById(R.id.checkbox);
				if (name.equals(box.getText().toString())) {
					box.performClick();
				}
			}
		}
		dialog.findViewById(R.id.confirm).performClick();
		// Idling after confirm lets the dialog's posted work reach the form before the caller
		// counts the cloth rows.
		shadowOf(form.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	/** Submits the form and follows it to OrderSuccessActivity. */
	private static OrderSuccessActivity submit(AddOrderActivity form) {
		// The toast count is taken first, so the wait below passes only on a toast shown after
		// this submit and not on an earlier refusal.
		int toasts = ShadowToast.shownToastCount();
		// the button at the bottom (the cloth rows have "add" buttons too)
		ViewGroup main = (ViewGroup) form.findViewById(R.id.view_main);
		// view_main's last child is the submit button; findViewById(R.id.add) would find a cloth
		// row's add button first.
		main.getChildAt(main.getChildCount() - 1).performClick();
		AppHarness.waitUntil("the answer", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		// A successful submit finishes the form and starts the success screen, which follow
		// builds.
		assertTrue(form.isFinishing());
		return AppHarness.follow(form, OrderSuccessActivity.class).get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The member's default address, added through the app's own client. */
	private static void seedAddress() {
		// Added through AppHarness so the address is on the server before any form opens; the form
		// then loads it as the default.
		AppHarness.addAddress("陈下单", "13900000077", 3502, 350203, "中山路1号");
	}
}

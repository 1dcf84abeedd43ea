/*
 * Exercises the address screens under Robolectric, each test starting a fresh StubServer and
 * signing in a new member by SMS code. Addresses are seeded straight on the server through
 * AppHarness.addAddress and read back with serverAddrs, while the screens are driven by clicks and
 * AppHarness.waitUntil. Rows are read from the pull-to-refresh ListView after laying it out at a
 * tall fixed size, and row positions are shifted by one for the header at position 0.
 */
package com.belritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.stubserver.StubServer;
import com.belritia.view.AddAddressActivity;
import com.belritia.view.AddOrderActivity;
import com.belritia.view.AddrListActivity;
import com.belritia.view.dialog.DialogAddr;
import com.belritia.vo.AddressVO;
import com.belritia.vo.OrderType;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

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

/** Addresses: the list, adding, editing, deleting, picking one for an order, and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = AppHarness.startServer();
		AppHarness.signInBySmsCode(server, "13800000006");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void addTwoFromMyTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.my);
		shadowOf(main.getMainLooper()).idle();
		main.findViewById(R.id.addr).performClick();
		ActivityController<AddrListActivity> list = AppHarness.follow(main, AddrListActivity.class);
		// A member with no addresses sees the no-data view once loading ends.
		AppHarness.waitUntil("the empty list", () -> list.get().findViewById(R.id.view_nodata).getVisibility() == View.VISIBLE);

		// The arguments after the phone are wheel indexes for city and district, and false leaves
		// the default switch untouched.
		addThroughScreen(list, "张三", "13911112222", 1, 1, "虹桥路1号", false);
		assertTrue(rowsText(list).contains("张三"));
		assertTrue(rowsText(list).contains("上海市"));
		addThroughScreen(list, "李四", "13933334444", 2, 3, "天河路2号", true);

		String rows = rowsText(list);
		assertTrue(rows, rows.contains("张三") && rows.contains("李四") && rows.contains("广州市"));
		// With rows present, the no-data view is gone again.
		assertEquals(View.GONE, list.get().findViewById(R.id.view_nodata).getVisibility());
		// the one saved as default is kept by AddrKeeper, with the codes of the wheels
		AddressVO kept = AddrKeeper.getAddrVO();
		assertEquals("李四", kept.getName());
		assertEquals(Integer.valueOf(44), kept.getProvince());
		assertEquals(Integer.valueOf(4401), kept.getCity());
		assertEquals(Integer.valueOf(440106), kept.getDistrict());
	}

	@Test
	public void editOne() {
		// Seeds one address on the server by city and district codes, not by wheel indexes.
		AppHarness.addAddress("王五", "13955556666", 1101, 110101, "长安街1号");
		ActivityController<AddrListActivity> list = openList();
		rowView(list, 0).findViewById(R.id.edit).performClick();
		ActivityController<AddAddressActivity> edit = AppHarness.follow(list.get(), AddAddressActivity.class);
		AddAddressActivity screen = edit.get();
		assertEquals("王五", ((EditText) screen.findViewById(R.id.name)).getText().toString());
		// The edit screen is filled from the chosen row, with the area shown as city and district
		// joined.
		assertEquals("北京市东城区", ((TextView) screen.findViewById(R.id.area)).getText().toString());

		((EditText) screen.findViewById(R.id.name)).setText("王小五");
		chooseArea(screen, 10, 0); // 青岛市 市南区
		screen.findViewById(R.id.confirm).performClick();
		AppHarness.waitUntil("the save", screen::isFinishing);
		// Saving an edit toasts a different text than adding.
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming the list makes it load again, which is how it picks up the edit.
		list.pause().resume();
		AppHarness.waitUntil("the edited row", () -> rowsText(list).contains("王小五"));
		assertTrue(rowsText(list).contains("青岛市"));
		AddressVO stored = serverAddrs().get(0);
		assertEquals(Integer.valueOf(37), stored.getProvince());
		assertEquals(Integer.valueOf(370202), stored.getDistrict());
		// Only the name and area changed, so the street is kept as it was.
		assertEquals("长安街1号", stored.getAddr());
	}

	@Test
	public void deleteOneAndPullToRefresh() {
		AppHarness.addAddress("赵一", "13900000001", 1101, 110102, "一号");
		AppHarness.addAddress("钱二", "13900000002", 1101, 110105, "二号");
		ActivityController<AddrListActivity> list = openList();
		// The test doesn't fix the row order, so it records the name of whichever row is first
		// before deleting it.
		String first = ((TextView) rowView(list, 0).findViewById(R.id.name)).getText().toString();
		rowView(list, 0).findViewById(R.id.delete).performClick();
		AppHarness.waitUntil("the delete", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(rowsText(list).contains(first));
		// The delete reached the server, not only the list.
		assertEquals(1, serverAddrs().size());

		// another device adds one: pulling the list down shows it
		AppHarness.addAddress("孙三", "13900000003", 3101, 310101, "三号");
		PullToRefreshListView pull = (PullToRefreshListView) list.get().findViewById(R.id.listView);
		// Pulling down reloads from the server, which now has the address added without the list
		// knowing.
		pull.pullDownToRefresh();
		AppHarness.waitUntil("the reload", () -> rowsText(list).contains("孙三"));
		// The adapter counts two rows beyond the addresses, the header and one more, so a count of
		// 4 here means 2 addresses.
		assertEquals(2, rows(list).getAdapter().getCount() - 2);
	}

	@Test
	public void pickOneForAnOrder() {
		// The first address added is the one the order screen picks up as default.
		AppHarness.addAddress("周默认", "13900000011", 1101, 110101, "默认路");
		AppHarness.addAddress("吴别处", "13900000012", 3101, 310104, "别处路");
		Intent order = new Intent(RuntimeEnvironment.getApplication(), AddOrderActivity.class);
		// The order type goes in extra_param; the screen then loads the default address in the
		// background.
		order.putExtra("extra_param", OrderType.LEATHERWARE.getType());
		AddOrderActivity addOrder = Robolectric.buildActivity(AddOrderActivity.class, order).setup().get();
		TextView name = (TextView) addOrder.findViewById(R.id.name);
		AppHarness.waitUntil("the default address", () -> "周默认".equals(name.getText().toString()));
		assertEquals("周默认", AddrKeeper.getAddrVO().getName());

		addOrder.findViewById(R.id.layout_addr).performClick();
		// The pick list is started for a result; its intent is reused so the list opens in the
		// same mode the order screen asked for.
		Intent next = shadowOf(addOrder).getNextStartedActivityForResult().intent;
		ActivityController<AddrListActivity> list = Robolectric.buildActivity(AddrListActivity.class, next).setup();
		AppHarness.waitUntil("the rows", () -> rowsText(list).contains("吴别处"));
		ListView rows = ((PullToRefreshListView) list.get().findViewById(R.id.listView)).getRefreshableView();
		// Row 0 is the header, so the wanted address sits at 1 if its text comes before the other
		// one's and at 2 otherwise.
		int pos = rowsText(list).indexOf("吴别处") < rowsText(list).indexOf("周默认") ? 1 : 2;
		rows.performItemClick(null, pos, pos);
		assertTrue(list.get().isFinishing());

		Intent result = shadowOf(list.get()).getResultIntent();
		// The list's result is handed to the order screen by hand, since each activity here was
		// built separately.
		shadowOf(addOrder).receiveResult(next, shadowOf(list.get()).getResultCode(), result);
		assertEquals("吴别处", name.getText().toString());
		// The address line joins city, district and street into one string.
		assertEquals("上海市徐汇区别处路", ((TextView) addOrder.findViewById(R.id.addr)).getText().toString());
	}

	@Test
	public void emptyOrInvalidFieldsAreRefused() {
		AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
		EditText name = (EditText) add.findViewById(R.id.name);
		EditText phone = (EditText) add.findViewById(R.id.phone);
		EditText street = (EditText) add.findViewById(R.id.addresss);
		View save = add.findViewById(R.id.confirm);
		// Checks go name, phone, area, street: each step corrects the last failing field so the
		// next check is reached, and blank spaces count as an empty name.
		name.setText("  ");
		phone.setText("13900000021");
		street.setText("某路");
		save.performClick();
		assertEquals("收件人不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("郑六");
		phone.setText("1234");
		save.performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		phone.setText("13900000021");
		save.performClick();
		assertEquals("请选择地址所在地区", ShadowToast.getTextOfLatestToast());
		// The area is set before the street is cleared, so only the street check can fail.
		chooseArea(add, 0, 0);
		street.setText("");
		save.performClick();
		assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());

		// editing refuses the same way
		AppHarness.addAddress("郑六", "13900000021", 1101, 110101, "某路");
		// The stored address is passed whole as the extra, which opens the screen in edit mode.
		Intent intent = new Intent(add, AddAddressActivity.class).putExtra("extra_param", serverAddrs().get(0));
		AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, intent).setup().get();
		((EditText) edit.findViewById(R.id.phone)).setText("139");
		edit.findViewById(R.id.confirm).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		// The refused edit sent nothing: the server still has the old phone.
		assertEquals("13900000021", serverAddrs().get(0).getPhone());
	}

	// ---- steps ----

	private ActivityController<AddrListActivity> openList() {
		ActivityController<AddrListActivity> list = Robolectric.buildActivity(AddrListActivity.class).setup();
		// More than two children means at least one address row beyond the list's two extra rows,
		// and the loading view being gone means the load has finished.
		AppHarness.waitUntil("the rows", () -> rows(list).getChildCount() > 2 && list.get().findViewById(R.id.view_loading).getVisibility() == View.GONE);
		return list;
	}

	private static ListView rows(ActivityController<AddrListActivity> list) {
		return ((PullToRefreshListView) list.get().findViewById(R.id.listView)).getRefreshableView();
	}

	/** The list laid out on a tall screen, so that every row has its view. */
	private static ListView laidOutRows(ActivityController<AddrListActivity> list) {
		ListView rows = rows(list);
		// Without measure and layout the ListView makes no child views, so getChildAt and the
		// screen text would find nothing.
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		rows.layout(0, 0, 480, 2000);
		return rows;
	}

	/** The row of the address at index (the pull-to-refresh header is row 0). */
	private static View rowView(ActivityController<AddrListActivity> list, int index) {
		ListView rows = laidOutRows(list);
		// index + 1 skips the header; subtracting the first visible position turns the adapter
		// position into a child index.
		return rows.getChildAt(index + 1 - rows.getFirstVisiblePosition());
	}

	private static String rowsText(ActivityController<AddrListActivity> list) {
		return AppHarness.screenText(laidOutRows(list));
	}

	/** Opens the list's add screen, fills it (city and district by wheel index) and saves. */
	private void addThroughScreen(ActivityController<AddrListActivity> list, String name, String phone, int city,
			int district, String street, boolean asDefault) {
		list.get().findViewById(R.id.addAddr).performClick();
		ActivityController<AddAddressActivity> add = AppHarness.follow(list.get(), AddAddressActivity.class);
		// The list is paused while the add screen is in front, so its resume below reloads the
		// rows.
		list.pause();
		AddAddressActivity screen = add.get();
		((EditText) screen.findViewById(R.id.name)).setText(name);
		((EditText) screen.findViewById(R.id.phone)).setText(phone);
		chooseArea(screen, city, district);
		((EditText) screen.findViewById(R.id.addresss)).setText(street);
		if (asDefault) {
			screen.findViewById(R.id.isdefault).performClick();
		}
		screen.findViewById(R.id.confirm).performClick();
		AppHarness.waitUntil("the save", screen::isFinishing);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		// The add screen is torn down before the list resumes, as it would be after finishing.
		add.pause().stop().destroy();
		list.resume();
		AppHarness.waitUntil("the new row", () -> rowsText(list).contains(name));
	}

	/** Taps the area line, turns the two wheels of DialogAddr and confirms. */
	private static void chooseArea(AddAddressActivity screen, int city, int district) {
		TextView area = (TextView) screen.findViewById(R.id.area);
		area.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogAddr);
		WheelView<?> cities = (WheelView<?>) dialog.findViewById(R.id.city);
		WheelView<?> areas = (WheelView<?>) dialog.findViewById(R.id.area);
		// the wheels have a blank row above the first item
		cities.performItemClick(null, city + 1, city + 1);
		areas.performItemClick(null, district + 1, district + 1);
		// The area line is expected to show the two wheel items joined by a space.
		String chosen = cities.getSelectionItem() + " " + areas.getSelectionItem();
		dialog.findViewById(R.id.confirm).performClick();
		AppHarness.waitUntil("the chosen area", () -> chosen.equals(area.getText().toString()));
	}

	private static List<AddressVO> serverAddrs() {
		List<AddressVO> out = new ArrayList<AddressVO>();
		// An array so the callback can set it, since the local itself must stay effectively final.
		boolean[] done = new boolean[1];
		HttpService.getAddrs(new ListCallBackHandler<AddressVO>() {
			@Override
			public void onListResult(ResultVO resultVO, List<AddressVO> obj, int total) {
				// A null list leaves out empty, yet done is still set so the wait ends.
				if (obj != null) {
					out.addAll(obj);
				}
				done[0] = true;
			}
		});
		AppHarness.waitUntil("the addresses", () -> done[0]);
		return out;
	}
}

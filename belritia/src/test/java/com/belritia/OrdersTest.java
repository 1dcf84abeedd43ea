/*
 * Exercises the order lists, cancelling, the detail and status log, and photo upload under
 * Robolectric against a fresh StubServer per test. setUp signs the app in by SMS code and also
 * signs in a separate AppHarness.ApiSession for the same phone. order() uses that session to place
 * orders over the HTTP API, then moves and prices them with setOrderStatus and setOrderPrice
 * before any screen opens. Screens are reached from MainActivity's radio tabs; the helpers unwrap
 * the adapter behind the pull-to-refresh list and read row text through AppHarness.screenText. The
 * Photos provider, registered under the MediaStore authority, answers the gallery pick with one
 * generated PNG.
 */
package com.belritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belritia.stubserver.StubServer;
import com.belritia.view.ChoosePayActivity;
import com.belritia.view.ImgSelectedActivity;
import com.belritia.view.OrderDetailActivity;
import com.belritia.view.OrderListActivity;
import com.belritia.view.OrderStatusLogActivity;
import com.belritia.view.OrderUploadImgActivity;
import com.belritia.vo.OrderVO;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;

import javax.imageio.ImageIO;

/** The Orders tab and lists by status, cancelling, the detail with its log, photos. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

	private static final String PHONE = "13800000008";
	private StubServer server;
	/** The member's own session with the server, to place orders as the app's order form would. */
	private AppHarness.ApiSession api;

	@Before
	public void setUp() throws Exception {
		server = AppHarness.startServer();
		api = new AppHarness.ApiSession(server);
		AppHarness.signInBySmsCode(server, PHONE);
		// The API session signs in separately: it asks for a code, then logs in with the last code
		// the server issued for the phone, which is the second code after the app's own sign-in.
		api.call("/api/tmp_3998ab4foRapp/getcodes", "phone=" + PHONE);
		api.call("/api/quicklogin", "phone=" + PHONE + "&code=" + server.lastCode(PHONE));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void ordersTabListsEachStatusAndReloadsAfterAPayment() throws Exception {
		// Four orders, each moved through the status steps passed to order(), as their names tell;
		// only the waiting one is priced, so it has something to pay.
		String going = order(false), waiting = order(true, 1, 4), done = order(false, 1, 4, 2), cancelled = order(false, 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.order);
		AppHarness.waitUntil("in progress", () -> rowsText(page(main, 0)).contains(going));
		// Tab 0 holds both the going and the waiting order, so its adapter has two rows.
		assertEquals(2, rows(page(main, 0)).getCount());
		assertTrue(rowsText(page(main, 0)).contains(waiting));
		// shown[i - 1] is the order expected alone on tab i.
		String[] shown = { waiting, done, cancelled };
		TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
		for (int i = 1; i < 4; i++) {
			tabs.getTabAt(i).select();
			// A copy of i, because the lambda can only capture effectively final locals.
			int tab = i;
			// A page's fragment exists only once the pager has made it, so page() returns null at
			// first and the poll waits past that.
			AppHarness.waitUntil("tab " + i, () -> page(main, tab) != null && rowsText(page(main, tab)).contains(shown[tab - 1]));
			assertEquals(1, rows(page(main, i)).getCount());
		}

		// the waiting one is paid from its row
		tabs.getTabAt(1).select();
		// Idling after the tab change lets the pager create page 1's view before a row is taken
		// from it.
		shadowOf(main.getMainLooper()).idle();
		row(page(main, 1), 0).findViewById(R.id.pay).performClick();
		// Pay starts ChoosePayActivity directly, carrying the row's order as extra_param.
		Intent pay = shadowOf(main).getNextStartedActivity();
		assertEquals(ChoosePayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(waiting, ((OrderVO) pay.getSerializableExtra("extra_param")).oid);

		// after a payment every list asks again
		String placed = order(false);
		main.sendBroadcast(new Intent("action_paysuccess"));
		AppHarness.waitUntil("the reload", () -> rowsText(page(main, 0)).contains(placed));
	}

	@Test
	public void listFromMyPagesOnAndPullsDownToRefresh() throws Exception {
		// 21 orders, one more than a first page of 20, so pulling up loads a second page holding
		// one row.
		for (int i = 0; i < 21; i++)
			order(false);
		OrderListActivity list = openList(R.id.orderGoing, "进行中");
		AppHarness.waitUntil("the first page", () -> rows(list).getCount() == 20);
		pull(list).pullUpToRefresh();
		AppHarness.waitUntil("the next page", () -> rows(list).getCount() == 21);

		// A pull-down must reset to a single first page of 20 with the newest order at position 0,
		// dropping the row loaded by paging.
		String newest = order(false);
		pull(list).pullDownToRefresh();
		AppHarness.waitUntil("the refresh", () -> rows(list).getCount() == 20);
		assertEquals(newest, ((OrderVO) rows(list).getItem(0)).oid);
	}

	@Test
	public void allOrdersFromMyListsEveryStatusAndATwoStepDetail() throws Exception {
		String going = order(false), done = order(false, 1, 4, 2), cancelled = order(false, 3);
		OrderListActivity list = openList(R.id.orderAll, "全部订单");
		// The All list holds the orders of every status, three here.
		AppHarness.waitUntil("every order", () -> rows(list).getCount() == 3);
		assertTrue(rowsText(list).contains(going) && rowsText(list).contains(done) && rowsText(list).contains(cancelled));

		// ListView position 1 skips the single list header, so it opens the first data row, which
		// is the newest order, the cancelled one.
		rowsView(list).performItemClick(null, 1, 0);
		OrderDetailActivity detail = AppHarness.follow(list, OrderDetailActivity.class).get();
		AppHarness.waitUntil("the detail", () -> detail.findViewById(R.id.layout_stataus1).getVisibility() == View.VISIBLE);
		assertEquals(cancelled, ((TextView) detail.findViewById(R.id.oid)).getText().toString());
		// order() books 14:00 tomorrow, so the service time ends in 14:00.
		assertTrue(((TextView) detail.findViewById(R.id.stime)).getText().toString().endsWith(" 14:00"));
		// The two status lines show the first and the last step that order() applied.
		assertEquals("已下单，已分派量体师，待量体师联系", ((TextView) detail.findViewById(R.id.layout_stataus1)).getText().toString());
		assertEquals("订单已取消", ((TextView) detail.findViewById(R.id.layout_stataus2)).getText().toString());
	}

	@Test
	public void emptyListShowsItsEmptyViewWhichReloads() throws Exception {
		// No orders exist yet, so after loading the list shows its empty view and hides both the
		// loading view and the rows.
		OrderListActivity list = openList(R.id.orderCancel, "已取消");
		View empty = list.findViewById(R.id.view_nodata);
		AppHarness.waitUntil("the empty view", () -> empty.getVisibility() == View.VISIBLE
				&& list.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		assertEquals(View.GONE, rowsView(list).getVisibility());

		String cancelled = order(false, 3);
		// Clicking the empty view loads the list again, this time finding the order just placed.
		empty.performClick();
		AppHarness.waitUntil("the row", () -> rowsText(list).contains(cancelled));
		assertEquals(View.GONE, empty.getVisibility());
	}

	@Test
	public void cancelFromTheListAfterConfirming() throws Exception {
		String oid = order(false);
		OrderListActivity list = openList(R.id.orderGoing, "进行中");
		AppHarness.waitUntil("the row", () -> rowsText(list).contains(oid));
		// row() asks the adapter for row 0's view; its cancel button opens a confirm dialog that
		// names the oid.
		row(list, 0).findViewById(R.id.cancel).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(AppHarness.screenText(confirm.getWindow().getDecorView()).contains("确定需要取消订单\n(" + oid + ")"));
		confirm.findViewById(R.id.confirm).performClick();
		AppHarness.waitUntil("the cancel", () -> "订单取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(confirm.isShowing());
		assertEquals(0, rows(list).getCount());
		// After the cancel the server answers 404 for this oid, so the order is gone rather than
		// only marked.
		assertEquals(404, api.answer("/api/order-info", "oid=" + oid).get("code").getAsInt());
	}

	@Test
	public void cancelRefusedOnceTakenKeepsTheRow() throws Exception {
		String oid = order(false);
		OrderListActivity list = openList(R.id.orderGoing, "进行中");
		AppHarness.waitUntil("the row", () -> rowsText(list).contains(oid));
		// The status changes on the server after the list has loaded, so the row still offers
		// cancel, but the server refuses it.
		server.setOrderStatus(oid, 1);
		row(list, 0).findViewById(R.id.cancel).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.confirm).performClick();
		AppHarness.waitUntil("the refusal", () -> "订单服务中，不能删除".equals(ShadowToast.getTextOfLatestToast()));
		// On a refusal the dialog stays open until its own cancel closes it, and the row and the
		// server status stay as they were.
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.cancel).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(1, rows(list).getCount());
		assertEquals(1, orderInfo(oid).get("status").getAsInt());
	}

	@Test
	public void detailShowsTheOrderAndItsStatusLog() throws Exception {
		// Priced and moved one step: setOrderPrice(4500) shows as ￥45.0 (4500 / 100), and a pay
		// button appears.
		String oid = order(true, 1);
		OrderDetailActivity detail = openDetail(oid);
		String text = AppHarness.screenText(detail.getWindow().getDecorView());
		assertTrue(text, text.contains(oid) && text.contains("预约改衣\n配送方式：\n上门") && text.contains("一号路1号")
				&& text.contains("衬衫\n1件") && text.contains("实付金额：\n￥45.0") && text.contains("去支付"));
		assertEquals("量体师已取衣服", ((TextView) detail.findViewById(R.id.layout_stataus1)).getText().toString());
		assertEquals("衣服已改好，待送回", ((TextView) detail.findViewById(R.id.layout_stataus2)).getText().toString());

		// Tapping the status block opens the full log, which lists every step in order.
		detail.findViewById(R.id.layout_statausParent).performClick();
		OrderStatusLogActivity log = AppHarness.follow(detail, OrderStatusLogActivity.class).get();
		String steps = AppHarness.screenText(log.findViewById(R.id.layout_stataus));
		assertTrue(steps, steps.contains("已下单，已分派量体师，待量体师联系\n") && steps.contains("量体师已取衣服\n")
				&& steps.contains("衣服已改好，待送回\n") && steps.contains("订单已完成\n"));

		// The right button asks for confirmation before any call is placed.
		detail.findViewById(R.id.right).performClick();
		assertTrue(AppHarness.screenText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("确定拨打客服电话？"));
		detail.findViewById(R.id.payStatus).performClick();
		assertEquals(oid, ((OrderVO) AppHarness.follow(detail, ChoosePayActivity.class).get().getIntent().getSerializableExtra("extra_param")).oid);
	}

	@Test
	public void photoPickedFromTheDeviceIsUploadedAndShownInTheDetail() throws Exception {
		// A 40 × 30 PNG is written to the cache dir and its path given to Photos before
		// Robolectric registers the provider for MediaStore.AUTHORITY. A picked media URI then
		// resolves to that file.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shirt.png");
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		Photos.path = photo.getAbsolutePath();
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);

		String oid = order(false, 1);
		// Kept as a controller so the detail can be paused and resumed at the end to load again.
		ActivityController<OrderDetailActivity> detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent(oid)).setup();
		AppHarness.waitUntil("the detail", () -> detail.get().findViewById(R.id.layout_stataus1).getVisibility() == View.VISIBLE);
		detail.get().findViewById(R.id.add).performClick();
		OrderUploadImgActivity upload = AppHarness.follow(detail.get(), OrderUploadImgActivity.class).get();
		upload.findViewById(R.id.add).performClick();
		Intent pick = shadowOf(upload).getNextStartedActivity();
		ImgSelectedActivity gallery = Robolectric.buildActivity(ImgSelectedActivity.class, pick).setup().get();
		gallery.findViewById(R.id.photos).performClick();
		Intent media = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, media.getAction());
		// The media picker's answer is faked as RESULT_OK with an image URI ending in 7, the id of
		// the single row Photos returns.
		shadowOf(gallery).receiveResult(media, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
		assertTrue(gallery.isFinishing());
		shadowOf(upload).receiveResult(pick, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		AppHarness.waitUntil("the picture on the image host", () -> "图片准备成功".equals(ShadowToast.getTextOfLatestToast()));
		// Once the picture is in, layout_content holds two ImageViews in all.
		assertEquals(2, images(upload.findViewById(R.id.layout_content)));

		// leaving asks first; staying keeps the picture
		upload.findViewById(R.id.left).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.cancel).performClick();
		assertFalse(upload.isFinishing());

		// right saves the pictures to the order and finishes the screen on success.
		upload.findViewById(R.id.right).performClick();
		AppHarness.waitUntil("the order's pictures", upload::isFinishing);
		assertEquals("订单图片添加成功", ShadowToast.getTextOfLatestToast());
		// The first url stored on the order is under the server's /upload/ path, and fetching it
		// answers 200, so the file reached the server.
		String url = orderInfo(oid).getAsJsonArray("imgs").get(0).getAsString();
		assertTrue(url, url.startsWith(server.baseUrl() + "/upload/"));
		HttpURLConnection got = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, got.getResponseCode());

		// Pausing and resuming the detail makes it load again, after which its cloth image area
		// holds two ImageViews.
		detail.pause().resume();
		AppHarness.waitUntil("the picture in the detail", () -> images(detail.get().findViewById(R.id.layout_clothImg)) == 2);
	}

	// ---- screens ----

	private OrderListActivity openList(int entry, String title) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.my);
		shadowOf(main.getMainLooper()).idle();
		main.findViewById(entry).performClick();
		OrderListActivity list = AppHarness.follow(main, OrderListActivity.class).get();
		assertEquals(title, ((TextView) list.findViewById(R.id.title)).getText().toString());
		return list;
	}

	private OrderDetailActivity openDetail(String oid) {
		// Goes through the in-progress list, so only orders the tests keep in progress can be
		// opened this way.
		OrderListActivity list = openList(R.id.orderGoing, "进行中");
		AppHarness.waitUntil("the row", () -> rowsText(list).contains(oid));
		// Position 1 skips the list header and opens the first order row.
		rowsView(list).performItemClick(null, 1, 1);
		OrderDetailActivity detail = AppHarness.follow(list, OrderDetailActivity.class).get();
		AppHarness.waitUntil("the detail", () -> detail.findViewById(R.id.layout_stataus1).getVisibility() == View.VISIBLE);
		return detail;
	}

	private Intent detailIntent(String oid) {
		// An OrderVO carrying only the oid is enough for the detail to load the rest from the
		// server.
		OrderVO vo = new OrderVO();
		vo.oid = oid;
		return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("extra_param", vo);
	}

	/** The Orders tab's list of one status (by tab index), once its page exists. */
	private static View page(MainActivity main, int tab) {
		Fragment order = main.getSupportFragmentManager().findFragmentById(R.id.content);
		// Pager pages are found by the tag a FragmentPagerAdapter gives them,
		// android:switcher:<pager id>:<position>, so the result is null until that page has been
		// made.
		Fragment f = order.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
		return f == null ? null : f.getView();
	}

	private static ListView rowsView(Object screen) {
		// Accepts an Activity or a root View, so the same helpers serve OrderListActivity and the
		// tab pages.
		View root = screen instanceof Activity ? ((Activity) screen).getWindow().getDecorView() : (View) screen;
		return ((PullToRefreshListView) root.findViewById(R.id.listView)).getRefreshableView();
	}

	/** The orders adapter behind the pull-to-refresh list. */
	private static android.widget.ListAdapter rows(Object screen) {
		// The list wraps the orders adapter in a HeaderViewListAdapter for its header; unwrapping
		// gives positions and counts without the header.
		return ((HeaderViewListAdapter) rowsView(screen).getAdapter()).getWrappedAdapter();
	}

	private static View row(Object screen, int i) {
		// A null convertView makes the adapter build a fresh row from its current data,
		// independent of what the list has laid out.
		return rows(screen).getView(i, null, rowsView(screen));
	}

	private static String rowsText(Object screen) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < rows(screen).getCount(); i++)
			out.append(AppHarness.screenText(row(screen, i)));
		return out.toString();
	}

	private static PullToRefreshListView pull(Activity screen) {
		return (PullToRefreshListView) screen.findViewById(R.id.listView);
	}

	/**
	 * Counts the ImageViews in a view tree, where an ImageView counts once and is not searched
	 * further.
	 */
	private static int images(View view) {
		if (view instanceof ImageView)
			return 1;
		int n = 0;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				n += images(((ViewGroup) view).getChildAt(i));
		return n;
	}

	/** The device's media store as the gallery app would answer it: one picture and its file. */
	public static class Photos extends ContentProvider {
		/**
		 * Static, so the test can set the path before Robolectric creates the provider instance.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// Every query returns the same row: _ID 7 with the PNG's path as DATA, whatever the
			// URI, projection or selection.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA });
			c.addRow(new Object[] { 7, path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not needed for a pick, so insert, delete and update change nothing.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	// ---- the member's orders, as the shop's server has them ----

	/**
	 * An order for a shirt at 14:00 tomorrow (45 yuan when priced, else nothing to pay) moved
	 * through the given statuses.
	 */
	private String order(boolean priced, int... statuses) throws Exception {
		// Tomorrow at 14:00 local time; seconds are not cleared, and washTime is sent below in
		// seconds.
		Calendar at = Calendar.getInstance();
		at.add(Calendar.DATE, 1);
		at.set(Calendar.HOUR_OF_DAY, 14);
		at.set(Calendar.MINUTE, 0);
		// The JSON carries one shirt demand only when priced; otherwise the order has no demands.
		String body = "{\"name\":\"王\",\"phone\":\"" + PHONE + "\",\"addr\":\"一号路1号\",\"orderType\":0,"
				+ "\"deliveryMethod\":0,\"washTime\":" + at.getTimeInMillis() / 1000
				+ (priced ? ",\"customerDemands\":[{\"classId\":\"shirt\",\"count\":1}]" : "") + "}";
		// The oid comes from the data object of the server's answer.
		String oid = api.call("/api/order", body).getAsJsonObject("data").get("oid").getAsString();
		// Statuses are applied in the order given, each call moving the order one more step.
		for (int s : statuses)
			server.setOrderStatus(oid, s);
		if (priced)
			server.setOrderPrice(oid, 4500);
		return oid;
	}

	private JsonObject orderInfo(String oid) throws Exception {
		// Returns the order as the server currently holds it, to check status or pictures after a
		// screen acted on it.
		return api.call("/api/order-info", "oid=" + oid).getAsJsonObject("data");
	}
}

/*
 * Exercises tailors, nearby measuring staff, cloth-type prices and the user's measurement list
 * under Robolectric, with a fresh local server for each test. Most tests enter the way a user
 * would, through fromHome, and open checks that the intent targets the expected screen before
 * building it. Lists inside a PullToRefreshListView are read through rows(), which unwraps the
 * header adapter, so positions count data rows only. Location tests put a GPS position into
 * Robolectric's LocationManager and wait until LocationKeeper holds it before any screen that
 * needs it is opened.
 */
package com.belritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belritia.activity.BodyImageActivity;
import com.belritia.stubserver.StubServer;
import com.belritia.view.AddOrderActivity;
import com.belritia.view.BigImageActivity;
import com.belritia.view.ClothSubTypeActivity;
import com.belritia.view.ClothTypeActivity;
import com.belritia.view.LiangtishiActivity;
import com.belritia.view.TailorDetailActivity;
import com.belritia.view.TailorListActivity;
import com.belritia.view.UserDetailActivity;
import com.belritia.vo.OrderType;
import com.belritia.vo.PicVO;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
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

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Tailors, measuring staff nearby, cloth prices and the user's body measurements. */
@RunWith(RobolectricTestRunner.class)
public class TailorTest {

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
	public void tailorListOpensATailorWhoseOrderButtonOpensAddOrder() {
		// Signs in first, so the tailor screens are used by a logged-in user.
		AppHarness.signInBySmsCode(server, "13900001111");
		TailorListActivity list = open(TailorListActivity.class, fromHome(R.id.star_tailer));
		RecyclerView grid = (RecyclerView) list.findViewById(R.id.listView);
		AppHarness.waitUntil("the tailors", () -> grid.getAdapter().getItemCount() == 3);
		// A RecyclerView creates its item views only after measure and layout; without these two
		// calls the grid shows no text and findViewHolderForAdapterPosition returns null.
		grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 720, 1280);
		// screenText ends each text it finds with a newline, in layout order.
		assertEquals("陈师傅\n林师傅\n黄师傅\n", AppHarness.screenText(grid));
		grid.findViewHolderForAdapterPosition(0).itemView.performClick();

		TailorDetailActivity detail = open(TailorDetailActivity.class, shadowOf(list).getNextStartedActivity());
		ListView works = ((PullToRefreshListView) detail.findViewById(R.id.listView)).getRefreshableView();
		ViewPager news = (ViewPager) detail.findViewById(R.id.viewpager);
		// The first tailor has one news page; the header text is checked only after it arrives.
		AppHarness.waitUntil("the tailor", () -> news.getAdapter().getCount() == 1);
		String header = AppHarness.screenText(detail.findViewById(R.id.layout_header));
		assertTrue(header, header.contains("陈师傅") && header.contains("老牌裁缝，手工精细"));
		// two pictures make one row of two
		assertEquals(1, rows(works).getCount());
		assertEquals("西装收腰改款\n羊绒大衣改短\n", AppHarness.screenText(row(works, 0)));

		detail.findViewById(R.id.confirm).performClick();
		Intent order = shadowOf(detail).getNextStartedActivity();
		assertEquals(AddOrderActivity.class.getName(), order.getComponent().getClassName());
		// The add-order screen receives the alteration order type as an int extra.
		assertEquals(OrderType.GAIYI.getType(), order.getIntExtra("extra_param", -1));
		assertFalse(open(AddOrderActivity.class, order).isFinishing());
	}

	@Test
	public void aTailorsNewsTurnAPageEveryThreeSecondsUntilTheScreenCloses() {
		TailorListActivity list = open(TailorListActivity.class, fromHome(R.id.star_tailer));
		RecyclerView grid = (RecyclerView) list.findViewById(R.id.listView);
		AppHarness.waitUntil("the tailors", () -> grid.getAdapter().getItemCount() == 3);
		grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 720, 1280);
		// The second tailor has three news pages, enough to see the pager wrap around.
		grid.findViewHolderForAdapterPosition(1).itemView.performClick();
		// Built through the controller so the test can later pause, stop and destroy the screen.
		ActivityController<TailorDetailActivity> detail = Robolectric.buildActivity(TailorDetailActivity.class, shadowOf(list).getNextStartedActivity()).setup();
		ViewPager news = (ViewPager) detail.get().findViewById(R.id.viewpager);
		AppHarness.waitUntil("the news", () -> news.getAdapter().getCount() == 3);
		// a pull down loads the tailor again; the pages still turn one at a time
		PullToRefreshListView pull = (PullToRefreshListView) detail.get().findViewById(R.id.listView);
		// Reloading the tailor must not add a second page timer, or the pages would move more than
		// one step every 3000 ms.
		pull.pullDownToRefresh();
		assertTrue(AppHarness.refreshing(pull));
		AppHarness.waitUntil("the refresh", () -> !AppHarness.refreshing(pull));
		// Three pages turn 1, 2 and then wrap back to 0.
		for (int page : new int[] { 1, 2, 0 }) {
			// Advances the main looper's clock by 3000 ms and runs the tasks that fall due in that
			// time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			assertEquals(page, news.getCurrentItem());
		}
		// Once the screen is destroyed, a further 3000 ms leaves the page at 0, so the timer has
		// stopped.
		detail.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(0, news.getCurrentItem());
	}

	@Test
	public void staffNearbyComeNearestFirstAndAPhotoOpensBigImage() {
		setDeviceLocation(24.5762, 118.0996); // Jimei, Xiamen
		LiangtishiActivity staff = open(LiangtishiActivity.class, fromHome(R.id.near_measure));
		// The rows are checked only once all 3 staff have loaded.
		ListView rows = staffRows(staff);

		assertEquals("张丽", name(rows, 0));
		assertEquals("王强", name(rows, 1));
		assertEquals("李梅", name(rows, 2));
		// Starting at -1 lets the first distance, even 0 m, pass the check.
		long previous = -1;
		for (int i = 0; i < 3; i++) {
			String shown = ((TextView) row(rows, i).findViewById(R.id.distance)).getText().toString();
			// A distance reads either as kilometres, as in "1.2km" → 1200, or as metres, as in
			// "850m" → 850. Each must be larger than the one before.
			long metres = shown.endsWith("km") ? Math.round(Double.parseDouble(shown.replace("km", "")) * 1000) : Long.parseLong(shown.replace("m", ""));
			assertTrue(shown, metres > previous);
			previous = metres;
		}

		// The second picture in the second row opens the big-image screen for that picture.
		row(rows, 1).findViewById(R.id.image2).performClick();
		Intent big = shadowOf(staff).getNextStartedActivity();
		assertEquals(BigImageActivity.class.getName(), big.getComponent().getClassName());
		// The picture URL is the server's base URL followed by the image path.
		assertEquals(server.baseUrl() + "/img/pm-502-2.png", big.getStringExtra("extra_param"));
		BigImageActivity image = open(BigImageActivity.class, big);
		assertFalse(image.isFinishing());
		assertEquals("图片详情", ((TextView) image.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void likeThenUnlikeMovesTheStaffCountOnTheServer() throws Exception {
		// A position close to the coordinates that serverLikes asks the server about.
		setDeviceLocation(24.4600, 118.0900);
		AppHarness.signInBySmsCode(server, "13900002222");
		LiangtishiActivity staff = open(LiangtishiActivity.class, fromHome(R.id.near_measure));
		ListView rows = staffRows(staff);
		assertEquals("李梅", name(rows, 0));
		// Staff 501 starts with 12 likes on the server.
		assertEquals(12, serverLikes(501));

		TextView like = (TextView) row(rows, 0).findViewById(R.id.like);
		assertEquals("关注", like.getText().toString());
		like.performClick();
		AppHarness.waitUntil("the like", () -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
		// row() builds a new view from the adapter, so the text reflects the adapter's data after
		// the like.
		assertEquals("取消关注", ((TextView) row(rows, 0).findViewById(R.id.like)).getText().toString());
		// Reads the count straight from the server, not from the screen.
		assertEquals(13, serverLikes(501));

		((TextView) row(rows, 0).findViewById(R.id.like)).performClick();
		AppHarness.waitUntil("the unlike", () -> "成功取消关注".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("关注", ((TextView) row(rows, 0).findViewById(R.id.like)).getText().toString());
		// Unliking takes the count back to 12.
		assertEquals(12, serverLikes(501));
	}

	@Test
	public void noDeviceLocationShowsTheMessage() {
		// No location was set in this test, so the screen shows the failure toast as soon as it is
		// set up.
		open(LiangtishiActivity.class, fromHome(R.id.near_measure));
		assertEquals("获取定位信息失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clothTypesMakeOneTabEachWithItsPrices() {
		// Built through the controller so the screen can be recreated later.
		ActivityController<ClothTypeActivity> screen = Robolectric.buildActivity(ClothTypeActivity.class, fromHome(R.id.left)).setup();
		ClothTypeActivity types = screen.get();
		TabLayout tabs = (TabLayout) types.findViewById(R.id.tabs);
		// The server's 5 cloth types each become one tab.
		AppHarness.waitUntil("the cloth types", () -> tabs.getTabCount() == 5);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			names.append(tabs.getTabAt(i).getText()).append(' ');
		}
		assertEquals("衬衫 裤子 西装 裙装 外套 ", names.toString());

		// The third tab is the suit type.
		tabs.getTabAt(2).select();
		View content = types.findViewById(R.id.viewPager);
		// The prices load after the tab is selected, so the test waits for text from the last
		// group.
		AppHarness.waitUntil("the suit prices", () -> AppHarness.screenText(content).contains("改肩"));
		String prices = AppHarness.screenText(content);
		assertTrue(prices, prices.contains("收身\n收腰\n￥60.0\n改肩\n￥120.0\n袖子\n袖长改短\n￥40.0\n"));

		// recreated (as on a rotation), the tabs the system restores show their prices again
		screen.recreate();
		// After recreate the controller holds a new activity, so its views are looked up again.
		View restored = screen.get().findViewById(R.id.viewPager);
		AppHarness.waitUntil("the restored prices", () -> AppHarness.screenText(restored).contains("改肩"));
	}

	@Test
	public void clothSubTypeListsATypesSubTypesAndPrices() {
		// The sub-type screen takes the cloth type as a Serializable PicVO under "extra_param".
		PicVO suit = new PicVO();
		suit.id = "suit";
		suit.name = "西装";
		Bundle extras = new Bundle();
		extras.putSerializable("extra_param", suit);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClothSubTypeActivity.class).putExtras(extras);
		ClothSubTypeActivity sub = open(ClothSubTypeActivity.class, intent);
		PullToRefreshListView pull = (PullToRefreshListView) sub.findViewById(R.id.listView);
		ListView list = pull.getRefreshableView();
		// The suit has two sub-types; each row shows its name, its items and their prices.
		AppHarness.waitUntil("the sub-types", () -> rows(list).getCount() == 2);
		assertEquals("收身\n收腰\n￥60.0\n改肩\n￥120.0\n", AppHarness.screenText(row(list, 0)));
		assertEquals("袖子\n袖长改短\n￥40.0\n", AppHarness.screenText(row(list, 1)));

		// a pull down asks again and its indicator ends with the answer
		pull.pullDownToRefresh();
		assertTrue(AppHarness.refreshing(pull));
		AppHarness.waitUntil("the refresh", () -> !AppHarness.refreshing(pull));
		// The refresh replaces the rows rather than adding to them, so there are still 2.
		assertEquals(2, rows(list).getCount());

		// opened without a cloth type: only the message, no crash
		Intent none = new Intent(RuntimeEnvironment.getApplication(), ClothSubTypeActivity.class).putExtra("other", 1);
		// With the cloth type missing, the screen stays open and only shows the message.
		assertFalse(open(ClothSubTypeActivity.class, none).isFinishing());
		assertEquals("错误错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void userDetailShowsTheMeasurementsAndItsPictureEntryOpensBodyImage() {
		AppHarness.signInBySmsCode(server, "13800138000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((RadioGroup) main.findViewById(R.id.radioGroup)).check(R.id.my);
		// Runs the pending work on the main looper so the "my" tab's views exist before they are
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.size).performClick();
		UserDetailActivity detail = open(UserDetailActivity.class, shadowOf(main).getNextStartedActivity());
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.listView)).getRefreshableView();
		// Two people's measurements come back for this user.
		AppHarness.waitUntil("the measurements", () -> rows(list).getCount() == 2);
		View first = row(list, 0);
		String shown = AppHarness.screenText(first);
		for (String value : new String[] { "刘洋", "阿洋", "46.0", "72.0", "98.0", "84.0", "102.0", "2016年3月 李梅上门量体" }) {
			assertTrue(value + " in " + shown, shown.contains(value));
		}
		// the second person's row, recycled from the first, shows none of the first one's values
		shown = AppHarness.screenText(rows(list).getView(1, first, list));
		// The first row's view is passed in for reuse. The adapter must overwrite or clear every
		// field, or the first person's values would show through.
		assertTrue(shown, shown.contains("刘小洋") && shown.contains("30.0"));
		for (String value : new String[] { "阿洋", "72.0", "98.0", "2016年3月 李梅上门量体" }) {
			assertFalse(value + " in " + shown, shown.contains(value));
		}

		// The right-hand title button opens the body-picture screen.
		detail.findViewById(R.id.right).performClick();
		Intent body = shadowOf(detail).getNextStartedActivity();
		assertEquals(BodyImageActivity.class.getName(), body.getComponent().getClassName());
		assertFalse(open(BodyImageActivity.class, body).isFinishing());
	}

	// ---- steps ----

	/** Clicks a button on MainActivity's home tab and returns the screen it starts. */
	private static Intent fromHome(int button) {
		// A new home screen for each call, so the returned intent comes from this click alone.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// Fails fast if the intent leads somewhere other than the screen the test means to open.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void setDeviceLocation(double latitude, double longitude) {
		// A GPS position stamped with the current time.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Sets the last known GPS position that Robolectric's LocationManager reports.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		// the Baidu stand-in, started with the app, reads it on its first answer
		AppHarness.waitUntil("the fix", () -> LocationKeeper.getLocationVO() != null);
	}

	private static ListView staffRows(LiangtishiActivity staff) {
		ListView rows = ((PullToRefreshListView) staff.findViewById(R.id.listView)).getRefreshableView();
		// Waits until the adapter holds the 3 nearby staff.
		AppHarness.waitUntil("the staff nearby", () -> rows(rows).getCount() == 3);
		return rows;
	}

	/** The list's own adapter, without the pull-to-refresh header and footer. */
	private static Adapter rows(ListView list) {
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; the cast relies
		// on that wrapping.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static View row(ListView list, int i) {
		// Passing no view to reuse builds a fresh row each time, so it always shows the adapter's
		// current data.
		return rows(list).getView(i, null, list);
	}

	private static String name(ListView rows, int i) {
		return ((TextView) row(rows, i).findViewById(R.id.name)).getText().toString();
	}

	/** The like count the server reports for a measuring staff member. */
	private int serverLikes(long mid) throws Exception {
		// Asks the server for nearby staff at fixed coordinates without going through the app, so
		// the count is the server's own.
		try (InputStream in = new URL(server.baseUrl() + "/api/pm/nearby?x=118.09&y=24.46").openStream()) {
			String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// Scans the answer's data array for the staff member with this id.
			for (JsonElement pm : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("data")) {
				if (pm.getAsJsonObject().get("mid").getAsLong() == mid) {
					return pm.getAsJsonObject().get("likes").getAsInt();
				}
			}
		}
		// Reached only when no staff member in the answer has this id.
		throw new AssertionError("no staff " + mid);
	}
}

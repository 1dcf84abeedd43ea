/*
 * Drives MainActivity under Robolectric against a StubServer that setUp starts and tearDown stops,
 * with a phone number signed in by SMS code in between. The one test first places an order through
 * HttpService and waits for it, so the order exists before the activity is built. It then checks
 * that three banner pages load, switches the TabHost by tag to the middle tab, the last tab and
 * back, and checks the content view each tag shows and the text the order and account pages
 * render.
 */
package com.belritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.belritia.activity.MainActivity;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.stubserver.StubServer;
import com.belritia.vo.DeliverType;
import com.belritia.vo.OrderType;
import com.belritia.vo.OrderVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start of the older app: its MainActivity, entered by explicit intent, with three tabs. */
@RunWith(RobolectricTestRunner.class)
public class OlderStartTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = AppHarness.startServer();
		// The assertion on the last tab compares against UserKeeper's current user, so this
		// sign-in must run before any test body.
		AppHarness.signInBySmsCode(server, "13900005555");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void homeFillsTheBannersFromTheStandInAndTheThreeTabsSwitch() {
		// seedOrder returns only after the server has answered, so the order list can find this
		// oid when the tab opens.
		String oid = seedOrder().getOid();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager banners = (ViewPager) main.findViewById(R.id.pager);
		// The banners fill from a request after setup, so the test polls until the pager's adapter
		// holds exactly three pages.
		AppHarness.waitUntil("the banners", () -> banners.getAdapter().getCount() == 3);
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(main.findViewById(R.id.tab1), tabs.getCurrentView());

		// Robolectric's TabHost keeps the tab and tells the listener; it lays out no indicators
		tabs.setCurrentTabByTag("dingdan");
		// The view is read once, right after the switch, and the lambda below re-reads the text of
		// that same view on each poll.
		View orders = tabs.getCurrentView();
		assertEquals(main.findViewById(R.id.tab2), orders);
		// The list loads after the tab is shown, so the test polls until the seeded oid appears
		// after its label.
		AppHarness.waitUntil("the orders", () -> AppHarness.screenText(orders).contains("订单号：" + oid));

		tabs.setCurrentTabByTag("wode");
		assertEquals(main.findViewById(R.id.tab3), tabs.getCurrentView());
		String mine = AppHarness.screenText(tabs.getCurrentView());
		// The page text is passed as the assertion message, so a failure prints what the page did
		// show.
		assertTrue(mine, mine.contains("账号：" + UserKeeper.getCurrUserVO().getId()));

		tabs.setCurrentTabByTag("shouye");
		assertEquals(main.findViewById(R.id.tab1), tabs.getCurrentView());
	}

	/** An order of the signed-in user, placed on the stand-in. */
	private static OrderVO seedOrder() {
		OrderVO order = new OrderVO();
		order.name = "张三";
		order.phone = "13900005555";
		order.addr = "厦门市思明区中山路1号";
		// washTime is in seconds: the current milliseconds divided by 1000, plus 86400 seconds,
		// which puts it one day ahead.
		order.washTime = System.currentTimeMillis() / 1000 + 86400;
		order.orderType = OrderType.GAIYI.getType();
		order.deliveryMethod = DeliverType.SHANGMEN.getType();
		// A one-element array lets the anonymous callback hand its answer back, because an inner
		// class can only capture effectively final locals.
		OrderVO[] placed = new OrderVO[1];
		HttpService.addOrder(order, new SingleCallBackHandler<OrderVO>() {
			@Override
			public void onResult(ResultVO result, OrderVO answer) {
				assertTrue(result.getMessage(), result.isOk());
				placed[0] = answer;
			}
		});
		// The answer arrives through the callback rather than as a return value, so the caller
		// polls until placed[0] is set.
		AppHarness.waitUntil("the seeded order", () -> placed[0] != null);
		return placed[0];
	}
}

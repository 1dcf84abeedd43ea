package com.belritia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.belritia.activity.AddAddressActivity;
import com.belritia.activity.AddOrderActivity;
import com.belritia.activity.AddrListActivity;
import com.belritia.activity.AddressDetailActivity;
import com.belritia.activity.BodyImageActivity;
import com.belritia.activity.ChoosePayActivity;
import com.belritia.activity.CouponActivity;
import com.belritia.activity.CouponChanceActivity;
import com.belritia.activity.CreatePsetActivity;
import com.belritia.activity.ExitActivity;
import com.belritia.activity.LiangtishiActivity;
import com.belritia.activity.LoginActivity;
import com.belritia.activity.MainActivity;
import com.belritia.activity.MoreActivity;
import com.belritia.activity.OrderDetailActivity;
import com.belritia.activity.PinpaisActivity;
import com.belritia.activity.PriceActivity;
import com.belritia.activity.RegActivity;
import com.belritia.activity.ResetPassActivity;
import com.belritia.activity.SendTypeActivity;
import com.belritia.activity.TailorActivity;
import com.belritia.activity.TailorListActivity;
import com.belritia.activity.UserDetailActivity;
import com.belritia.activity.WebActivity;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.stubserver.StubServer;
import com.belritia.vo.OrderType;
import com.belritia.vo.OrderVO;
import com.belritia.vo.TailorVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older app: its MainActivity with three tabs, and each older screen started as its caller starts it. */
@RunWith(RobolectricTestRunner.class)
public class OlderStartTest {

	private StubServer server;

	@Before
	public void setUp() {
		server = AppHarness.startServer();
		AppHarness.signInBySmsCode(server, "13900005555");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void homeFillsTheBannersFromTheStandInAndTheThreeTabsSwitch() {
		String oid = seedOrder();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager banners = (ViewPager) main.findViewById(R.id.pager);
		AppHarness.waitUntil("the banners", () -> banners.getAdapter().getCount() == 3);
		TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
		assertEquals(main.findViewById(R.id.tab1), tabs.getCurrentView());

		// Robolectric's TabHost keeps the tab and tells the listener; it lays out no indicators
		tabs.setCurrentTabByTag("dingdan");
		View orders = tabs.getCurrentView();
		assertEquals(main.findViewById(R.id.tab2), orders);
		AppHarness.waitUntil("the orders", () -> AppHarness.screenText(orders).contains("订单号：" + oid));

		tabs.setCurrentTabByTag("wode");
		assertEquals(main.findViewById(R.id.tab3), tabs.getCurrentView());
		String mine = AppHarness.screenText(tabs.getCurrentView());
		assertTrue(mine, mine.contains("账号：" + UserKeeper.getCurrUserVO().getId()));

		tabs.setCurrentTabByTag("shouye");
		assertEquals(main.findViewById(R.id.tab1), tabs.getCurrentView());
	}

	@Test
	public void everyOlderScreenStartsWithWhatItsCallerGives() {
		TailorVO tailor = new TailorVO();
		tailor.id = "1";
		tailor.name = "陈师傅";
		OrderVO order = new OrderVO();
		order.oid = "1";
		order.status = 0;
		order.orderType = OrderType.GAIYI.getType();
		order.deliveryMethod = 1;
		order.washTime = 1700000000L;
		order.price = 1200L;
		Class<?>[] screens = { LoginActivity.class, RegActivity.class, ResetPassActivity.class, WebActivity.class,
				PinpaisActivity.class, PriceActivity.class, TailorListActivity.class, TailorActivity.class,
				LiangtishiActivity.class, UserDetailActivity.class, CouponActivity.class, CouponChanceActivity.class,
				AddressDetailActivity.class, AddrListActivity.class, AddAddressActivity.class, MoreActivity.class,
				ExitActivity.class, BodyImageActivity.class, AddOrderActivity.class, SendTypeActivity.class,
				ChoosePayActivity.class, OrderDetailActivity.class, CreatePsetActivity.class };
		for (Class<?> screen : screens) {
			// the shared data the older lists hand on (TailorItemView2, OrderFragmentActivity, the home buttons)
			BelritiaApplication.selectedItem = screen == TailorActivity.class ? tailor : order;
			BelritiaApplication.data = order;
			BelritiaApplication.currentOrderType = OrderType.YUNTANG;
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
					.putExtra("url", server.baseUrl() + "/wap/news/1.html").putExtra("title", "新闻");
			@SuppressWarnings("unchecked")
			Activity shown = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
			settle();
			assertFalse(screen.getSimpleName(), shown.isFinishing());
		}
	}

	/** An order of the signed-in user, placed on the stand-in; answers its number. */
	private static String seedOrder() {
		OrderVO order = new OrderVO();
		order.name = "张三";
		order.phone = "13900005555";
		order.addr = "厦门市思明区中山路1号";
		order.washTime = System.currentTimeMillis() / 1000 + 86400;
		order.orderType = OrderType.GAIYI.getType();
		order.deliveryMethod = 0;
		String[] oid = new String[1];
		HttpService.addOrder(order, new SingleCallBackHandler<OrderVO>() {
			@Override
			public void onResult(ResultVO result, OrderVO placed) {
				assertTrue(result.getMessage(), result.isOk());
				oid[0] = placed.getOid();
			}
		});
		AppHarness.waitUntil("the seeded order", () -> oid[0] != null);
		return oid[0];
	}

	/** Lets the screen's first answers arrive (loopj hands them to the main looper). */
	private static void settle() {
		long end = System.currentTimeMillis() + 500;
		AppHarness.waitUntil("half a second", () -> System.currentTimeMillis() > end);
	}
}

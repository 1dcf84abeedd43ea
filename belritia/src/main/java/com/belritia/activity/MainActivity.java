/*
 * Main screen with three tabs tagged shouye, dingdan and wode, each backed by a custom view that
 * is looked up after setupTabs builds the tab host. Switching to the dingdan tab reloads the
 * orders. The static needsOrderRefresh flag lets other code request a reload, which runs on the
 * next restart if that tab is showing. Both a location broadcast, received only while resumed, and
 * onResume switch to defaultTabIndex when the shouye tab is current. The home view's banner is
 * started on restart and stopped on pause.
 */
package com.belritia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.view.MyView;
import com.belritia.view.NewShouyeView;
import com.belritia.view.OrderView;

public class MainActivity extends BaseActivity {

	TabHost tabHost;

	NewShouyeView homeView;
	OrderView orderView;
	MyView myView;

	private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Switches only when the shouye tab is current; any other tab keeps its place.
			if(tabHost.getCurrentTabTag().equals("shouye")){
				
				tabHost.setCurrentTab(defaultTabIndex);
			}
		}
	};

	private OnTabChangeListener tabChangeListener = new OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			if(tabId.equals("dingdan")){
				orderView.refreshOrders();
			}
		}
	};
	
	/**
	 * Cleared on the next restart whether or not the dingdan tab was current, so a request made
	 * while another tab is showing is dropped.
	 */
	public static boolean needsOrderRefresh = false;
	
	/**
	 * Static tab index read by the location receiver and by onResume; 0 is the first tab added,
	 * shouye.
	 */
	public static int defaultTabIndex = 0;
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if(needsOrderRefresh){
			if(tabHost.getCurrentTabTag().equals("dingdan")){
				orderView.refreshOrders();
			}
			needsOrderRefresh = false;
		}
		homeView.startBanner();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/**初始检测更新*/
		com.umeng.update.c.c(this);
		/**友盟SDK设置*/
		com.umeng.a.g.e(true);
		
		setContentView(R.layout.activity_main_old);
		
		// Must run before the views are looked up and before any callback that reads tabHost.
		setupTabs();

		homeView = (NewShouyeView) findViewById(R.id.shouye);
		orderView = (OrderView) findViewById(R.id.order_view);
		myView = (MyView) findViewById(R.id.my_view);

		BelritiaApplication.getInstance().startLoc();
	}

	@Override
	protected void onResume() {
		super.onResume();

		registerReceiver(locationReceiver, new IntentFilter("location"));

		// Switches when the shouye tab is current or the application says to return to the default
		// tab, and skips the call when that index is already selected.
		if ((tabHost.getCurrentTabTag().equals("shouye") || BelritiaApplication.shouldReturnToDefaultTab(MainActivity.this))
				&& tabHost.getCurrentTab() != defaultTabIndex) {
			tabHost.setCurrentTab(defaultTabIndex);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(locationReceiver);
		homeView.stopBanner();
	}

	/**
	 * 每个Tab标签
	 */
	private void setupTabs() {
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		tabHost.setup();

		View tab1 = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
		View tab2 = LayoutInflater.from(this).inflate(R.layout.tab_item, null);

		ImageView icon2 = (ImageView) tab2.findViewById(R.id.tab_icon);
		TextView text2 = (TextView) tab2.findViewById(R.id.tab_text);
		icon2.setImageResource(R.drawable.dingdan_selector);
		text2.setText(R.string.dingdan);
		
		View tab3 = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
		ImageView icon3 = (ImageView) tab3
				.findViewById(R.id.tab_icon);
		TextView text3 = (TextView) tab3.findViewById(R.id.tab_text);
		icon3.setImageResource(R.drawable.mine_selector);
		text3.setText(R.string.wode);

		tabHost.addTab(tabHost.newTabSpec("shouye").setContent(R.id.tab1)
				.setIndicator(tab1));	
		tabHost.addTab(tabHost.newTabSpec("dingdan")
				.setContent(R.id.tab2).setIndicator(tab2));
		tabHost.addTab(tabHost.newTabSpec("wode").setContent(R.id.tab3)
				.setIndicator(tab3));
		
		// Set after the tabs are added, so adding them does not trigger an order refresh.
		tabHost.setOnTabChangedListener(tabChangeListener);
	}

}

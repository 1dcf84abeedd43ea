/*
 * Screen with a tab bar over a pager of two fragments; the left header button closes it and the
 * right one opens the service call dialog from BaseActivity. The tab titles come from a string
 * array resource, and the adapter reads that array for both the page count and each label, so the
 * array's length sets how many pages exist.
 */
package com.belritia.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.view.fragment.FragmentCouponseExchange;
import com.belritia.view.fragment.FragmentCouponseList;

/**
 * 优惠券: two tabs, the user's coupons and the exchange of a coupon code.
 */
public class CouponsListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Filled in setupViews before the adapter is created, since getCount and getPageTitle both
	 * index it.
	 */
	private String[] titles;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_couponslist);
		setupViews();
	}

	private void setupViews() {
		((TextView) findViewById(R.id.title)).setText(R.string.screens_coupons_title);
		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);
		View view_right = findViewById(R.id.right);
		view_right.setVisibility(View.VISIBLE);
		view_right.setOnClickListener(this);

		titles = getResources().getStringArray(R.array.screens_coupon_tabs);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new CouponsPagerAdapter(getSupportFragmentManager()));
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		// setupWithViewPager builds the tabs from the adapter's page titles, so the tab order
		// follows getItem.
		tabLayout.setupWithViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			showDialogTel();
			break;
		default:
			break;
		}
	}

	/**
	 * Page 0 is the coupon list, page 1 the exchange; the titles follow the same order.
	 */
	class CouponsPagerAdapter extends FragmentPagerAdapter {
		public CouponsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Every position but 0 returns a new exchange fragment.
			if (position == 0) {
				return new FragmentCouponseList();
			}
			return new FragmentCouponseExchange();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public int getCount() {
			return titles.length;
		}
	}
}

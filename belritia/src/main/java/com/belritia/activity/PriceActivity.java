/*
 * Shows price lists as swipeable pages under a tab strip, one page per entry returned by
 * HttpService.getClothTypes. onCreate sets the adapter on the pager before linking the
 * TabPageIndicator to it, then loadPrices starts the request, whose reply PriceLoadCallback
 * handles. PriceAdapter builds one PriceItemView per page.
 */
package com.belritia.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.belritia.R;
import com.belritia.http.HttpService;
import com.belritia.view.HeaderView;
import com.belritia.view.MyViewPager;
import com.belritia.view.PriceItemView;
import com.belritia.vo.PriceVO;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PriceActivity extends BaseActivity {

	private HeaderView header;
	private MyViewPager viewPager;
	TabPageIndicator tabIndicator;
	PriceAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiamu_activity);
		header = (HeaderView) findViewById(R.id.header);
		tabIndicator = (TabPageIndicator) findViewById(R.id.tab);
		viewPager = (MyViewPager) findViewById(R.id.pager);
		header.setTitle("价目表");
		adapter = new PriceAdapter();
		viewPager.setAdapter(adapter);
		// The indicator reads its tabs through the pager's adapter, so the adapter is set first.
		tabIndicator.setViewPager(viewPager);
		loadPrices();
	}

	private void loadPrices() {
		HttpService.getClothTypes(new PriceLoadCallback(PriceActivity.this));
	}
	
	class PriceAdapter extends PagerAdapter {		
		private List<PriceVO> items= new ArrayList<PriceVO>();
		
		/**
		 * A null list keeps the current pages; otherwise the items are copied and both the pager
		 * and the tabs are refreshed.
		 */
		public void setItems(List<PriceVO> items) {
			if (items != null) {
				this.items.clear();
				this.items.addAll(items);
				notifyDataSetChanged();
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Each tab's title is the name of the PriceVO at the same position.
			return items.get(position).getName();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new PriceItemView that fills the pager. It is both added to the
			// container and returned as the page key, which isViewFromObject compares by identity
			// and destroyItem removes.
			PriceItemView priceItemView = new PriceItemView(getApplicationContext());
			ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
			priceItemView.setLayoutParams(layoutParams);
			container.addView(priceItemView);
			PriceVO priceVO = items.get(position);
			priceItemView.setData(priceVO);
			return priceItemView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}

/*
 * Lists clothing types as tabs. HttpService.getClothTypes fills TITLE with PicVO entries, and
 * initFragment builds one FragmentClothType per entry into list_tab. TabPageIndicatorAdapter takes
 * its page count and titles from TITLE and its pages from list_tab, so the two lists must match in
 * size and order before the adapter is notified. The TabLayout is linked to the ViewPager, and the
 * request runs from onResume only while TITLE is still empty.
 */
package com.belritia.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.view.fragment.FragmentClothType;
import com.belritia.vo.PicVO;

import java.util.ArrayList;
import java.util.List;

public class ClothTypeActivity extends BaseActivity implements View.OnClickListener {

	private TabLayout tabLayout;
	private ViewPager viewPager;
	private TabPageIndicatorAdapter tabPageIndicatorAdapter;

	/**
	 * Tab data in display order; index i gives the tab title TITLE.get(i).name and the page
	 * list_tab.get(i).
	 */
	private ArrayList<PicVO> TITLE = new ArrayList<PicVO>();
	private ArrayList<Fragment> list_tab = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clothtype);
		setupViews();
	}

	private void setupViews() {
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("选择衣服类型");

		ImageView iv_left = (ImageView) findViewById(R.id.left);
		ImageView iv_right = (ImageView) findViewById(R.id.right);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		iv_left.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.VISIBLE);

		tabLayout = (TabLayout) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		tabPageIndicatorAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
		viewPager.setAdapter(tabPageIndicatorAdapter);

		tabLayout.setupWithViewPager(viewPager);

		// Selecting a tab moves the pager to the same index.
		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (TITLE.size() == 0) {
			requestClothType();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dimissProgressDialog();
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
		}
	}

	private void initFragment() {
		// Nothing is built for an empty TITLE, which leaves the pager with no pages.
		if (TITLE.size() == 0) {
			return;
		}

		// list_tab is rebuilt from scratch so it holds one fragment per TITLE entry at the same
		// index; for example, 3 types give pages 0 to 2 with matching titles.
		list_tab.clear();
		for (int i = 0; i < TITLE.size(); i++) {
			list_tab.add(FragmentClothType.getInstance(TITLE.get(i)));
		}

		tabPageIndicatorAdapter.notifyDataSetChanged();
	}

	/**
	 * Pager adapter reading the activity's lists: the count comes from TITLE, so getItem only
	 * works once initFragment has filled list_tab to the same size.
	 */
	class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {
		public TabPageIndicatorAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			return list_tab.get(index);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			PicVO picVO = TITLE.get(position);
			return picVO.name;
		}

		@Override
		public int getCount() {
			return TITLE.size();
		}
	}

	private void requestClothType() {
		HttpService.getClothTypes(new ListCallBackHandler<PicVO>() {
			@Override
			public void onListResult(ResultVO resultVO, List<PicVO> obj, int total) {
				if (resultVO.isOk()) {
					if (obj == null || obj.isEmpty()) {
						ToastManager.show(ClothTypeActivity.this, "无查询数据");
						return;
					}

					// TITLE grows before initFragment so the fragments are made from the full
					// list; an empty or failed reply leaves TITLE empty, and the next onResume
					// asks again.
					TITLE.addAll(obj);

					initFragment();
				} else {
					Toast.makeText(getApplicationContext(), resultVO.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}

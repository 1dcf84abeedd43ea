/*
 * Fetches a list of LiangtishiVO for the current location and shows it in a pull-to-refresh list;
 * when the list is empty, a no-data view fills it. Loading happens in onCreate, on a pull refresh
 * through LiangtishiRefreshListener, and whenever a location broadcast arrives while the screen is
 * resumed. Each load goes through HttpService with a LiangtishiLoadHandler that receives this
 * activity.
 */
package com.belritia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.belritia.BelritiaApplication;
import com.belritia.LocationKeeper;
import com.belritia.R;
import com.belritia.http.HttpService;
import com.belritia.listview.PullToRefreshListView;
import com.belritia.view.HeaderView;
import com.belritia.view.LoadingView;
import com.belritia.view.TailorItemView;
import com.belritia.vo.LiangtishiVO;
import com.belritia.vo.LocationVO;

import java.util.ArrayList;
import java.util.List;

public class LiangtishiActivity extends BaseActivity {

	private HeaderView header;
	
	private ListView listView;
	
	TailorListAdapter adapter;
	LoadingView loadingView;
	
	PullToRefreshListView refreshList;
	
	/**
	 * Registered in onResume and unregistered in onPause, so location broadcasts trigger reloads
	 * only while the screen is in the foreground.
	 */
	private BroadcastReceiver locationReceiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent){
			loadNearbyTailors();
		}
	};
	
	private IntentFilter locationFilter = new IntentFilter("location");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.liangtishi_activity);
		
		header = (HeaderView) this.findViewById(R.id.header);
		header.setTitle("附近量体师");
		
		loadingView = (LoadingView) this.findViewById(R.id.loading_view);
		
		refreshList = (PullToRefreshListView) this.findViewById(R.id.list);
		refreshList.setPullRefreshEnabled(true);
		refreshList.setPullLoadEnabled(false);
		
		listView = refreshList.getRefreshableView();
		listView.setDividerHeight(0);
		
		LoadingView view = new LoadingView(this);
		view.setText("没有数据");
		// stretch the empty view to the list's height
		view.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				int height = listView.getMeasuredHeight();
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height);
				view.setLayoutParams(params);
				return true;
			}
		});
		adapter = new TailorListAdapter(view);
		listView.setAdapter(adapter);

		refreshList.setOnRefreshListener(new LiangtishiRefreshListener(this));
		
		loadNearbyTailors();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(locationReceiver, locationFilter);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(locationReceiver);
	}
	
	final void loadNearbyTailors(){
		LocationVO loc = LocationKeeper.getLocationVO();
		// Without a known location the screen still loads: it asks the application to restart
		// location lookup, then uses fixed fallback coordinates.
		if(loc==null){
			Toast.makeText(this, "获取定位信息失败", Toast.LENGTH_SHORT).show();
			BelritiaApplication.getInstance().restartLocation();
			loc = new LocationVO(118.123,23.4343);
		}
		HttpService.getLiangtishi(loc, new LiangtishiLoadHandler(this));
	}
	
	class TailorListAdapter extends BaseAdapter {

		protected List<LiangtishiVO> tailors = new ArrayList<LiangtishiVO>();

		private View emptyView;
		
		public TailorListAdapter() {
		}

		public TailorListAdapter(View v) {
			emptyView = v;
		}

		/**
		 * A null list is ignored and the current contents stay; otherwise the contents are
		 * replaced, not appended to.
		 */
		public void setTailors(List<LiangtishiVO> newTailors) {
			if (newTailors != null) {
				tailors.clear();
				tailors.addAll(newTailors);
				this.notifyDataSetChanged();
			}
		}

		@Override
		public boolean isEmpty() {
			return tailors.isEmpty();
		}

		@Override
		public int getCount() {
			// With no tailors and an empty view set, one row is reported so the empty view is
			// shown, while isEmpty still returns true.
			return tailors.size()==0 && emptyView!=null? 1 : tailors.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for the single empty-view row.
			return tailors.isEmpty() ? null : tailors.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			if (tailors.isEmpty())
				v = emptyView;
			else {
				// A recycled empty view cannot be reused as a TailorItemView, so a new item view
				// is created in that case.
				if (convertView == null || convertView == emptyView)
					v = new TailorItemView(getApplicationContext());
				else
					v = convertView;
				LiangtishiVO tailor = tailors.get(position);
				((TailorItemView) v).setData(tailor);
			}
			return v;
		}

	}

}

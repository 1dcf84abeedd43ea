/*
 * Shows service brands as a three-column grid of pictures with pull-to-refresh. onCreate sets up
 * the grid and its adapter, then loadPinpais asks HttpService.getPingpai for the list and hands
 * the reply to PinpaiLoadCallback. PinpaiRefreshListener handles the pull gesture. PinpaiAdapter
 * shows a single placeholder cell until it is given items.
 */
package com.belritia.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.belritia.R;
import com.belritia.http.HttpService;
import com.belritia.listview.PullToRefreshGridView;
import com.belritia.view.HeaderView;
import com.belritia.view.LoadingView;
import com.belritia.view.RectImageView;
import com.belritia.vo.PinpaiVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PinpaisActivity extends BaseActivity {

	private HeaderView header;
	PullToRefreshGridView refreshGrid;
	private GridView gridView;
	PinpaiAdapter adapter;
	LoadingView loadingView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.caifengs_activity);
		header = (HeaderView) findViewById(R.id.header);
		header.setTitle("服务品牌");
		loadingView = (LoadingView)this.findViewById(R.id.loading_view);
		
		refreshGrid = (PullToRefreshGridView)this.findViewById(R.id.list);
		refreshGrid.setPullRefreshEnabled(true);
		// Only pull-down refresh is enabled; loading more at the bottom is turned off.
		refreshGrid.setPullLoadEnabled(false);
		
		gridView = (GridView)refreshGrid.getRefreshableView();
		gridView.setNumColumns(3);
		// A transparent selector keeps the grid from drawing a highlight over a tapped picture.
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The loadingView field keeps the layout's view, while this separate local LoadingView
		// becomes the adapter's placeholder cell.
		LoadingView loadingView = new LoadingView(PinpaisActivity.this);
		loadingView.getViewTreeObserver().addOnPreDrawListener(new PinpaiPreDrawListener(PinpaisActivity.this, loadingView));
		adapter = new PinpaiAdapter(loadingView);
		gridView.setAdapter(adapter);
		refreshGrid.setOnRefreshListener(new PinpaiRefreshListener(this));
		loadPinpais();
	}

	/**
	 * Each call sends a new request, and PinpaiLoadCallback gets the reply.
	 */
	final void loadPinpais() {
		HttpService.getPingpai(new PinpaiLoadCallback(PinpaisActivity.this));
	}

	class PinpaiAdapter extends BaseAdapter {

		private View emptyView;

		protected List<PinpaiVO> items = new ArrayList<PinpaiVO>();

		public PinpaiAdapter() {
		}
		
		public PinpaiAdapter(View emptyView) {
			this.emptyView = emptyView;
		}
		
		/**
		 * A null list is ignored and keeps the current items; otherwise the items are copied into
		 * this adapter's own list, so later changes to the caller's list do not reach the grid.
		 */
		public void setItems(List<PinpaiVO> items) {
			if (items != null) {
				this.items.clear();
				this.items.addAll(items);
				notifyDataSetChanged();
			}
		}

		@Override
		public boolean isEmpty() {
			return items.isEmpty();
		}

		@Override
		public int getCount() {
			// With no items and a placeholder, reports one cell so the placeholder is drawn; with
			// no placeholder, reports 0.
			return items.size() == 0 && emptyView != null ? 1 : items.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null while empty, which matches the single placeholder cell.
			return items.isEmpty() ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (items.isEmpty()) {
				view = emptyView;
			} else {
				// A recycled placeholder is never reused as a picture; a new RectImageView is made
				// instead, so the cast below only meets views built here.
				if (convertView == null || convertView == emptyView) {
					view = new RectImageView(getApplicationContext());
				} else {
					view = convertView;
				}

				PinpaiVO pinpai = items.get(position);
				ImageView imageView = (ImageView) view;
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				Picasso.with(getApplicationContext()).load(pinpai.getPic()).into(imageView);
			}
			return view;
		}
	}
}

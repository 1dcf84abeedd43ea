/*
 * Lets the user pick a send type from a fixed list of two entries, 0 and 1, each shown as a
 * SentItemView. The list sits in a pull-to-refresh view whose refresh is handled by
 * SendTypeRefreshListener. Nothing is loaded, so the layout's loading view is hidden. Taps go
 * through SendTypeItemClickListener, and selectedSendType is a public static field.
 */
package com.belritia.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belritia.R;
import com.belritia.listview.PullToRefreshListView;
import com.belritia.view.HeaderView;
import com.belritia.view.LoadingView;
import com.belritia.view.SentItemView;

public class SendTypeActivity extends BaseActivity {
	
	private HeaderView header;
	PullToRefreshListView refreshList;
	
	private ListView listView;
	
	/**
	 * Starts at -1, which is neither of the adapter's values 0 and 1.
	 */
	public static int selectedSendType = -1;
	
	private SendTypeAdapter adapter;
	private LoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.liangtishi_activity);
		header = (HeaderView) this.findViewById(R.id.header);
		header.setTitle("选择寄送类型");
		
		loadingView = (LoadingView) this.findViewById(R.id.loading_view);
		// Hidden because the entries are fixed and there is no load to wait for.
		loadingView.setVisibility(View.GONE);
		
		refreshList = (PullToRefreshListView)this.findViewById(R.id.list);
		refreshList.setPullRefreshEnabled(true);
		refreshList.setPullLoadEnabled(false);
		
		listView = refreshList.getRefreshableView();
		// An empty header view with header dividers enabled puts a 40-pixel transparent gap above
		// the first entry, the same as between entries.
		listView.addHeaderView(new View(this));
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
		listView.setDividerHeight(40);
		listView.setHeaderDividersEnabled(true);

		LoadingView emptyView = new LoadingView(this);
		emptyView.setText("没有数据");
		emptyView.getViewTreeObserver().addOnPreDrawListener(new SendTypePreDrawListener(this, emptyView));
		
		adapter = new SendTypeAdapter(emptyView);
		listView.setAdapter(adapter);
    	refreshList.setOnRefreshListener(new SendTypeRefreshListener(this));
	}

	class SendTypeAdapter extends BaseAdapter {

		private View emptyView;
		
		/**
		 * The adapter never changes these values, so getCount returns 2 and the empty placeholder
		 * is not reached.
		 */
		private int[] sendTypes = {0, 1};
		
		public SendTypeAdapter() {
		}

		public SendTypeAdapter(View emptyView) {
			this.emptyView = emptyView;
		}

		@Override
		public boolean isEmpty() {
			return sendTypes.length == 0;
		}

		@Override
		public int getCount() {
			int count = sendTypes.length;
			return count == 0 && emptyView != null ? 1 : count;
		}

		@Override
		public Object getItem(int position) {
			return sendTypes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			// A recycled placeholder is not reused; a new SentItemView is made instead, so the
			// cast below only meets views built here.
			if (convertView == null || convertView == emptyView) {
				view = new SentItemView(getApplicationContext());
			} else {
				view = convertView;
			}
			int sendType = sendTypes[position];
			SentItemView sentItemView = (SentItemView) view;
			sentItemView.setSendType(sendType);
			// A new listener is set on every bind, so a recycled view reports the type at its
			// current position.
			sentItemView.setOnClickListener(new SendTypeItemClickListener(this, sentItemView));
			return view;
		}
	}
	
}

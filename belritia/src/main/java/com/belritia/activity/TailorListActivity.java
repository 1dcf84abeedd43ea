/*
 * Shows tailors from HttpService.getTailors in a pull-to-refresh grid of three columns. onCreate
 * looks up the header, loading view and grid, then builds a "没有数据" placeholder for the adapter. It
 * attaches a refresh listener and starts the first load. The refresh listener and the load
 * callback are both handed this activity, and loadData is package-visible and final.
 */
package com.belritia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.belritia.R;
import com.belritia.http.HttpService;
import com.belritia.listview.PullToRefreshGridView;
import com.belritia.view.HeaderView;
import com.belritia.view.LoadingView;
import com.belritia.view.TailorItemView2;
import com.belritia.vo.TailorVO;

import java.util.ArrayList;
import java.util.List;

public class TailorListActivity extends BaseActivity {
	
	private HeaderView header;
	
	TailorAdapter adapter;
    PullToRefreshGridView pullRefreshView;
    private GridView gridView;
    
    LoadingView loadingView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caifengs_activity);
        
        header = (HeaderView) findViewById(R.id.header);
		header.setTitle("明星裁缝");
        
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        
        pullRefreshView = (PullToRefreshGridView)findViewById(R.id.list);
        pullRefreshView.setPullRefreshEnabled(true);
        // Only pull-down refresh is on; pulling up to load more pages is off for this grid.
        pullRefreshView.setPullLoadEnabled(false);
        gridView = (GridView) pullRefreshView.getRefreshableView();
        gridView.setNumColumns(3);
        
        // The placeholder is handed to the adapter rather than shown directly, so the grid draws
        // it as its single cell whenever no tailors are held.
        LoadingView emptyView = new LoadingView(this);
        emptyView.setText("没有数据");
        emptyView.getViewTreeObserver().addOnPreDrawListener(new TailorPreDrawListener(this,emptyView));
        adapter = new TailorAdapter(emptyView);
        gridView.setAdapter(adapter);
		
        pullRefreshView.setOnRefreshListener(new TailorRefreshListener(this));
		
		loadData();
    }
    
    final void loadData() {
    	HttpService.getTailors(new TailorLoadCallback(this));
    }
    
    
    /**
     * Holds the tailor list behind the grid and puts the placeholder in when that list is empty.
     */
    class TailorAdapter extends BaseAdapter{
    	

		protected List<TailorVO> items = new ArrayList<TailorVO>();
        private View emptyView;
		public TailorAdapter() {
			super();
		}

		public TailorAdapter(View emptyView) {
			super();
			this.emptyView = emptyView;
		}

		/**
		 * A null replacement is ignored and the current items stay. An empty list clears the grid,
		 * so the placeholder appears as its only cell.
		 */
		public void replaceItems(final List<TailorVO> replacement) {
			if (replacement != null) {
				items.clear();
				items.addAll(replacement);
				notifyDataSetChanged();
			}
		}
		
		/**
		 * Reports emptiness from the items alone, even while getCount returns 1 for the
		 * placeholder. PullToRefreshGridView therefore still treats an empty grid as being at the
		 * top.
		 */
		@Override
		public boolean isEmpty() {
			return items.isEmpty();
		}

        @Override
        public int getCount() {
        	// one slot for the empty view when there is no data
        	if (items.size()==0 && emptyView!=null) {
				return 1;
			}
            return items.size();
        }

        @Override
        public Object getItem(int position) {
        	// With no items, the only position asked for is the placeholder slot 0, which has no
        	// tailor, so null is returned instead of indexing an empty list.
        	if (items.isEmpty()) {
				return null;
			}
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
        	View currentView;
        	if (items.isEmpty()) {
				currentView = emptyView;
			} else {
				// A recycled placeholder is not a TailorItemView2, so reusing it would break the
				// cast below; a new item view is made instead.
				if (convertView!=null && convertView != emptyView) {
					currentView = convertView;
				} else {
					currentView = new TailorItemView2(TailorListActivity.this.getApplicationContext());
				}
				TailorVO tailor = items.get(position);
	            ((TailorItemView2)currentView).setData(tailor);
			}
			
            return currentView;
        }
    }
}

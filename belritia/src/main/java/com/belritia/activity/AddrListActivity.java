/*
 * Lists saved addresses with pull-to-refresh; pull-to-load is turned off. loadAddresses sends
 * HttpService.getAddrs with a callback holding this activity, but only when
 * BelritiaApplication.canRequest allows it. The static returnState decides what onRestart does:
 * STATE_FINISH closes the screen, anything else reloads the list. onDestroy resets it to
 * STATE_NORMAL. The adapter shows an empty-view row when there are no addresses.
 */
package com.belritia.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.http.HttpService;
import com.belritia.listview.PullToRefreshListView;
import com.belritia.view.AddressItemView;
import com.belritia.view.HeaderView;
import com.belritia.view.LoadingView;
import com.belritia.vo.AddressVO;

import java.util.ArrayList;
import java.util.List;

public class AddrListActivity extends BaseActivity {

    public static int STATE_FINISH = 1;
    public static int STATE_NORMAL = 0;
    /**
     * Static and mutable, so other code can set it before this screen restarts. It stays set until
     * onDestroy.
     */
    public static int returnState = STATE_NORMAL;

    private HeaderView headerView;

    LoadingView loadingView;

    PullToRefreshListView refreshList;

    private ListView listView;

    AddressAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liangtishi_activity);
        headerView = (HeaderView)super.findViewById(R.id.header);
        headerView.setTitle("常用地址");
        headerView.setRightVisible(true);
        headerView.setRightText("添加");
        headerView.setRightClickListener(new AddClickListener(this));

        loadingView = (LoadingView) findViewById(R.id.loading_view);

        refreshList = (PullToRefreshListView) super.findViewById(R.id.list);
        refreshList.setPullRefreshEnabled(true);
        refreshList.setPullLoadEnabled(false);
        listView = refreshList.getRefreshableView();
        // This local hides the headerView field. The empty header, together with the 40-pixel
        // transparent divider, leaves a gap above the first row.
        View headerView = new View(this);
        listView.addHeaderView(headerView);
        listView.setHeaderDividersEnabled(true);
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        listView.setDividerHeight(40);

        // The empty view goes to the adapter as a list row rather than to ListView.setEmptyView,
        // and a pre-draw listener is given the same view.
        LoadingView emptyView = new LoadingView(this);
        emptyView.setText("没有数据");
        ViewTreeObserver vto = emptyView.getViewTreeObserver();
        vto.addOnPreDrawListener(new EmptyViewPreDrawListener(this, emptyView));
        adapter = new AddressAdapter(emptyView);
        listView.setAdapter(adapter);
        refreshList.setOnRefreshListener(new RefreshListener(this));

        loadAddresses();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        returnState = STATE_NORMAL;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Finishing on restart lets a screen opened from here close this list too by setting
        // STATE_FINISH before returning.
        if(returnState == STATE_FINISH){
            finish();
        }else{
            loadAddresses();
        }
    }

    final void loadAddresses(){
        // When requests are not allowed it returns without loading, so the list keeps its current
        // contents.
        if(!BelritiaApplication.canRequest(this)){
            return;
        }
        HttpService.getAddrs(new AddressLoadCallback(this));
    }

    class AddressAdapter extends BaseAdapter {

        private View emptyView;

        protected List<AddressVO> addresses = new ArrayList<AddressVO>();

        /**
         * Leaves emptyView null, so getCount returns 0 rather than 1 when the list is empty.
         */
        public AddressAdapter(){

        }

        public AddressAdapter(View emptyView){
            this.emptyView = emptyView;
        }

        /**
         * A null list is ignored and the current rows are kept. Any other list replaces the
         * contents with a copy of its elements.
         */
        public void setAddresses(List<AddressVO> addresses){
            if(addresses != null){
                this.addresses.clear();
                this.addresses.addAll(addresses);
                notifyDataSetChanged();
            }
        }

        /**
         * Reports true even while getCount returns 1 for the empty-view row.
         */
        @Override
        public boolean isEmpty() {
            return addresses.isEmpty();
        }

        // With no addresses, a single row shows the empty view.
        @Override
        public int getCount() {
            return addresses.size() == 0 && emptyView != null ? 1 : addresses.size();
        }

        @Override
        public Object getItem(int position) {
            // The empty-view row has no data, so getItem returns null for it.
            return addresses.isEmpty() ? null : addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            if(addresses.isEmpty()){
                view = emptyView;
            }else{
                AddressVO addr = addresses.get(position);
                AddressItemView itemView;
                // A recycled convertView may be the empty view left over from before data arrived.
                // Casting it would fail, so that case builds a new AddressItemView.
                if(convertView != null && convertView != emptyView){
                    view = convertView;
                    itemView = (AddressItemView)view;
                }else{
                    view = new AddressItemView(getApplicationContext());
                    itemView = (AddressItemView)view;
                }
                // Listeners are attached again on every bind so each one refers to the row view
                // that is being reused.
                itemView.setOnClickListener(new EditClickListener(this, itemView));
                itemView.setOnLongClickListener(new DeleteLongClickListener(this, itemView));
                itemView.setData(addr);
            }
            return view;
        }
    }
}

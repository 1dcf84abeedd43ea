/*
 * Coupon list with pull-to-refresh. Construction inflates the layout, wires an adapter whose
 * placeholder row is a LoadingView labelled as having no data, and calls loadCoupons at once.
 * loadCoupons asks HttpService for coupons with a CouponsCallback tied to this view, and pulling
 * the list down goes through CouponRefreshListener, also given this view. The adapter keeps its
 * own copy of the coupons and switches between the placeholder and CouponItemView rows depending
 * on whether that copy is empty.
 */
package com.belritia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.http.HttpService;
import com.belritia.listview.PullToRefreshListView;
import com.belritia.vo.CouponVO;

import java.util.ArrayList;
import java.util.List;

public class CouponView extends RelativeLayout{
    PullToRefreshListView couponList;
    CouponAdapter adapter;
    LoadingView loadingView;
    public CouponView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public CouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CouponView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.youhuijuan, this);

        couponList = (PullToRefreshListView) findViewById(R.id.list);

        loadingView = (LoadingView) findViewById(R.id.loading_view);

        // The placeholder is built in code and passed to the adapter rather than set as the
        // ListView's empty view; EmptyViewPreDrawListener is attached to its view tree observer
        // before it is first drawn.
        final LoadingView empty = new LoadingView(context);
        empty.setText("没有数据");
        empty.getViewTreeObserver().addOnPreDrawListener(new EmptyViewPreDrawListener(this, empty));
        adapter = new CouponAdapter(empty);
        ListView listView = couponList.getRefreshableView();
        // A transparent selector removes the pressed highlight from rows.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setAdapter(adapter);

        couponList.setOnRefreshListener(new CouponRefreshListener(this));
        loadCoupons();
    }

    /**
     * When the application is not ready nothing is requested and the list keeps its current
     * contents.
     */
    public void loadCoupons() {
        if (BelritiaApplication.isReady(BelritiaApplication.getInstance())) {
            HttpService.getCoupons(new CouponsCallback(this));
        }
    }

    class CouponAdapter extends BaseAdapter {
        /**
         * Owned copy: setCoupons replaces its contents instead of keeping the caller's list.
         */
        protected List<CouponVO> coupons = new ArrayList<CouponVO>();
        private View emptyView;
        public CouponAdapter() {

        }
        public CouponAdapter(View emptyView) {
            this.emptyView = emptyView;
        }

        /**
         * A null list is ignored, leaving the old coupons shown; an empty list clears them, which
         * brings back the placeholder row.
         */
        public void setCoupons(List<CouponVO> cps) {
            if (cps != null) {
                this.coupons.clear();
                this.coupons.addAll(cps);
                notifyDataSetChanged();
            }
        }

        @Override
        public boolean isEmpty() {
            return coupons.isEmpty();
        }

        @Override
        public int getCount() {
            // With no coupons the count is 1 so the placeholder fills one row; for example, 0
            // coupons gives 1 and 3 coupons give 3. The no-arg constructor leaves emptyView null,
            // which gives 0.
            return coupons.size() == 0 && emptyView != null ? 1 : coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.isEmpty() ? null : coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            View res;
            if (coupons.isEmpty()) {
                res = emptyView;
            } else {
                // A recycled placeholder cannot be cast to CouponItemView, so it is replaced by a
                // new item view instead of being reused.
                if (view == null || view == emptyView) {
                    res = new CouponItemView(getContext());
                } else {
                    res = view;
                }
                CouponVO curt = coupons.get(position);
                res.setOnClickListener(new CouponItemClickListener(this));
                ((CouponItemView)res).setData(curt);
            }
            return res;
        }
    }
}

/*
 * Shows the user's coupons in a pull-to-refresh list backed by AdapterCoupons. onResume requests
 * coupons while the adapter is empty, and a pull down requests again; a pull up only ends its
 * indicator because there is no paging. The adapter's count decides whether the list or the
 * no-data view shows. setLoadingVisible brackets each request and reply.
 */
package com.belritia.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.common.gif.GifView;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.view.BaseFragment;
import com.belritia.view.adapter.AdapterCoupons;
import com.belritia.vo.CouponVO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 优惠券列表
 */
public class FragmentCouponseList extends BaseFragment {
    private View mView;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(mView==null){
            // container.getContext() is used here, so this first inflate needs a non-null
            // container.
            mView= LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_couponselist,container,false);
            initViews();
        }else{
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        initData();
        return mView;
    }

    private View view_nodata, view_loading;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private AdapterCoupons adapterCoupons;
    private void initViews() {
        view_nodata = mView.findViewById(R.id.view_nodata);
        view_loading = mView.findViewById(R.id.view_loading);
        GifView gifView = (GifView) mView.findViewById(R.id.gifView);
        gifView.setGif(R.mipmap.loading);
        gifView.play();

        // The ListView comes from inside the pull-to-refresh wrapper, and the adapter is attached
        // to it once, when the views are first built.
        pullToRefreshListView= (PullToRefreshListView) mView.findViewById(R.id.listView);
        listView=pullToRefreshListView.getRefreshableView();
        adapterCoupons=new AdapterCoupons(mView.getContext());
        listView.setAdapter(adapterCoupons);
        // The listener handles both directions, so a pull up must still call onRefreshComplete or
        // its indicator keeps spinning.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestCoupons();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //不分页
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

    private void initData() {
    }
    /**
     * Decides list or no-data from the adapter's count and hides loading. The caller shows loading
     * again when a request starts.
     */
    private void checkNodata() {
        if(adapterCoupons.getCount()==0){
            pullToRefreshListView.setVisibility(View.GONE);
            view_nodata.setVisibility(View.VISIBLE);
        }else{
            pullToRefreshListView.setVisibility(View.VISIBLE);
            view_nodata.setVisibility(View.GONE);
        }
        view_loading.setVisibility(View.GONE);
    }
    /**
     * With true, loading replaces the no-data view. With false, loading hides and the pull
     * indicator ends.
     */
    private void setLoadingVisible(boolean flag) {
        checkNodata();
        if (flag) {
            view_nodata.setVisibility(View.GONE);
            view_loading.setVisibility(View.VISIBLE);
        } else {
            view_loading.setVisibility(View.GONE);
            pullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Requests only while the adapter holds no coupons, so returning to the screen keeps the
     * loaded list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(adapterCoupons.getCount()==0){
            requestCoupons();
        }
    }

    private void requestCoupons(){
        setLoadingVisible(true);
        HttpService.getCoupons(new ListCallBackHandler<CouponVO>() {
            @Override
            public void onListResult(ResultVO resultVO, List<CouponVO> obj, int total) {
                // Views are settled before the reply is applied. An OK reply with no coupons shows
                // a toast and returns, keeping the earlier rows. An OK reply with data is then
                // re-checked by the last call, so the list becomes visible.
                setLoadingVisible(false);
                if (resultVO.isOk()) {
                    if (obj == null || obj.isEmpty()) {
                        ToastManager.show(mView.getContext(), "无查询数据");
                        return;
                    }
                    // adapter.addAll replaces the rows, so a refresh shows the reply alone.
                    adapterCoupons.addAll(obj);
                }else{
                    Toast.makeText(mView.getContext(),resultVO.getMessage(),Toast.LENGTH_SHORT).show();
                }
                setLoadingVisible(false);
            }
        });
    }
}

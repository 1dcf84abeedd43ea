/*
 * Shows one order list, filtered by the status type given to newInstance, with pull-down to reload
 * from the start and pull-up to load further pages. requestOrder builds the request from the type
 * and, when paging, from the last loaded order's oid; its callback either replaces or appends
 * adapter data and can end paging by clearing hasMore. isTopRefreshing and hasMore are the state
 * shared between the refresh listener, reload and the callback, and reload resets both. The
 * loading, empty and list views are switched by setLoadingVisible and checkNodata around each
 * request.
 */
package com.belritia.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.common.gif.GifView;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.view.ActivityUtills;
import com.belritia.view.BaseFragment;
import com.belritia.view.adapter.AdapterOrderItem;
import com.belritia.vo.OrderListRequestVO;
import com.belritia.vo.OrderVO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class FragmentListItem extends BaseFragment {

    private View mView;
    private ListView listView;
    private View view_nodata, view_loading;
    private PullToRefreshListView pullToRefreshListView;
    private AdapterOrderItem adapterOrderItem;

    /**
     * Status codes sent as the request's status condition; TYPE_ALL is the default when no
     * argument is given.
     */
    public static final int TYPE_ALL = 1000;
    public static final int TYPE_GOING = 0;
    public static final int TYPE_WAITIN = 1;
    public static final int TYPE_DONE = 2;
    public static final int TYPE_CANCEL = 3;
    private int type = TYPE_ALL;

    /**
     * Set false once a next-page request returns nothing; after that, pull-up only ends the
     * refresh animation until reload sets it true again.
     */
    private boolean hasMore = true;

    /**
     * True for a load from the start, false after a pull-up so that requestOrder asks for the page
     * after the last loaded order.
     */
    private boolean isTopRefreshing = true;

    public static FragmentListItem newInstance(int type) {
        FragmentListItem f = new FragmentListItem();
        // The type is also kept in the arguments Bundle, so a fragment recreated by the system
        // reads it again in onCreateView.
        f.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before setupViews, because the adapter is built with this type.
        if (getArguments() != null) {
            type = getArguments().getInt("type", TYPE_ALL);
        }
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_listitem, container, false);
            setupViews();
        } else {
            ViewGroup p = (ViewGroup) mView.getParent();
            if (p != null)
                p.removeView(mView);
        }

        return mView;
    }

    private void setupViews() {
        view_nodata = mView.findViewById(R.id.view_nodata);
        view_loading = mView.findViewById(R.id.view_loading);
        GifView gifView = (GifView) view_loading.findViewById(R.id.gifView);
        gifView.setGif(R.mipmap.loading);
        gifView.play();

        adapterOrderItem = new AdapterOrderItem(mView.getContext(), type);
        pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.listView);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setAdapter(adapterOrderItem);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position is lowered by one before the lookup, so list row 1 maps to adapter item
                // 0.
                OrderVO orderVO = (OrderVO) adapterOrderItem.getItem(position - 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_param", orderVO);
                ActivityUtills.toOrderDetailActivity(mView.getContext(), bundle);
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (hasMore) {
                    isTopRefreshing = false;
                    requestOrder();
                } else {
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });

        view_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reload();
            }
        });
    }

    public void reload() {
        // Ignored while the fragment is not attached, since requestOrder works on its views and
        // context.
        if (isAdded()) {
        	hasMore = true;
            isTopRefreshing = true;
        	requestOrder();
		}
    }


    private void checkNodata() {
        // Runs first inside setLoadingVisible, so the loading state applied afterwards can
        // override the empty view shown here.
        if (adapterOrderItem.getCount() == 0) {
            listView.setVisibility(View.GONE);
            view_nodata.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            view_nodata.setVisibility(View.GONE);
        }
        view_loading.setVisibility(View.GONE);
    }

    private void setLoadingVisible(boolean flag) {
        checkNodata();
        if (flag) {
            view_nodata.setVisibility(View.GONE);
            view_loading.setVisibility(View.VISIBLE);
        } else {
            view_loading.setVisibility(View.GONE);
            // Ends the pull-to-refresh animation for either direction once a request has returned.
            pullToRefreshListView.onRefreshComplete();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only an empty list triggers a fetch on resume, so coming back keeps the orders already
        // loaded.
        if (adapterOrderItem.getCount() == 0) {
            requestOrder();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void requestOrder() {
        final OrderListRequestVO orderListRequestVO = new OrderListRequestVO();
        orderListRequestVO.condition.status = type;
        // Paging needs at least one loaded order: with 20 orders loaded, the 20th order's oid
        // becomes the cursor and findForward is set to 1. With none loaded, a pull-up sends a
        // request from the start.
        if (!isTopRefreshing && adapterOrderItem.getCount() > 0) {
            OrderVO lastVO = (OrderVO) adapterOrderItem.getItem(adapterOrderItem.getCount() - 1);
            orderListRequestVO.condition.oid = lastVO.oid;
            orderListRequestVO.findForward =1;
        }
        setLoadingVisible(true);
        HttpService.getOrderList(orderListRequestVO, new ListCallBackHandler<OrderVO>() {

            @Override
            public void onListResult(ResultVO resultVO, List<OrderVO> obj,
                                     int total) {
            	// Hidden at once, so the loading view goes away even on the early return below.
            	setLoadingVisible(false);
                if (resultVO.isOk()) {
                    // An empty success on a load from the start leaves the current items in place;
                    // only an empty next page ends paging.
                    if (obj == null || obj.isEmpty()) {
                        if (isVisible()) {
                            ToastManager.show(mView.getContext(), "无查询数据");
                        }
                        // 触底刷新
                        if (orderListRequestVO.findForward == 1) {
							hasMore = false;
						}
                        return;
                    }
                    // A load from the start replaces the list; a next page is appended after the
                    // existing items.
                    if (orderListRequestVO.findForward != 1) {
                        adapterOrderItem.clearAll();
                    }
                    adapterOrderItem.addAll(obj);
                } else {
                    Toast.makeText(mView.getContext(), resultVO.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Runs again after the adapter has changed, so the empty view and list match the
                // new count.
                setLoadingVisible(false);
            }
        });
    }

}

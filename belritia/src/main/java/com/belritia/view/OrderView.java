/*
 * Shows a user's orders under two tabs, in service and completed, in a pull-to-refresh list. The
 * disabled one of the two buttons marks the selected tab. A tab click first shows that tab's
 * cached orders and then fetches every order again. When logged in, requestOrders fetches all
 * orders in one call, splits them by status into the two caches, and hands the selected tab's list
 * to OrderAdapter. When there are no orders, the adapter shows a single placeholder row.
 */
package com.belritia.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.listview.PullToRefreshBase;
import com.belritia.listview.PullToRefreshBase.OnRefreshListener;
import com.belritia.listview.PullToRefreshListView;
import com.belritia.view.fragment.FragmentListItem;
import com.belritia.vo.OrderListRequestVO;
import com.belritia.vo.OrderStatus;
import com.belritia.vo.OrderVO;

import java.util.ArrayList;
import java.util.List;

public class OrderView extends LinearLayout {

	/**
	 * Whichever of these two buttons is disabled is the selected tab, and isServiceSelected reads
	 * that state.
	 */
	Button serviceButton;
	Button completedButton;
	
	/**
	 * Disabling the clicked tab's own button marks it as selected and stops it from being clicked
	 * again until the other tab is chosen.
	 */
	OnClickListener serviceClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			serviceButton.setEnabled(false);
			completedButton.setEnabled(true);
			updateOrderList();
		}
	};
	
	OnClickListener completedClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			serviceButton.setEnabled(true);
			completedButton.setEnabled(false);
			updateOrderList();
		}
	};
	
	PullToRefreshListView refreshListView;
	private ListView listView;
	OrderAdapter adapter;
	
	/**
	 * Both caches start empty and are replaced as a whole only by a successful response in
	 * requestOrders.
	 */
	List<OrderVO> serviceOrders;
	List<OrderVO> completedOrders;

	public OrderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);		
	}	
	
	public OrderView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		LayoutInflater.from(context).inflate(R.layout.dindan, this);

		serviceButton = (Button) findViewById(R.id.fuwuzhong);
		completedButton = (Button) findViewById(R.id.yiwancheng);
		
		serviceButton.setOnClickListener(serviceClickListener);
		completedButton.setOnClickListener(completedClickListener);
		
		refreshListView = (PullToRefreshListView) findViewById(R.id.list);
		refreshListView.setPullRefreshEnabled(true);
		// Only pull-down refresh is used; there is no loading of further pages.
		refreshListView.setPullLoadEnabled(false);
		
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		
		// Inflated without a parent; the adapter returns it as the only row when there are no
		// orders.
		final View emptyView = LayoutInflater.from(context).inflate(R.layout.empty_view, null);
		// Stretch the empty view to fill the list once it is laid out
		emptyView.getViewTreeObserver().addOnPreDrawListener(new OnPreDrawListener() {
			
			@Override
			public boolean onPreDraw() {
				// The listener removes itself, so the list's size is copied only once, at the
				// first draw; later resizes of the list are not followed.
				emptyView.getViewTreeObserver().removeOnPreDrawListener(this);
				ViewGroup.LayoutParams params = emptyView.getLayoutParams();
				params.width = listView.getMeasuredWidth();
				params.height = listView.getMeasuredHeight();
				emptyView.setLayoutParams(params);
				return true;
			}
		});
		
		adapter = new OrderAdapter(emptyView);
		listView.setAdapter(adapter);
		
		serviceOrders= new ArrayList<OrderVO>();
		completedOrders = new ArrayList<OrderVO>();
		
		// A pull-down starts a fetch, and the fetch's callback stops the loading indicator.
		refreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean isPullDown) {
				requestOrders();
			}
		});
	}
	
	class OrderAdapter extends BaseAdapter {
		
		private View emptyView;
		
		public OrderAdapter() {			
		}
		
		public OrderAdapter(View emptyView) {
			this.emptyView = emptyView;
		}

        protected List<OrderVO> items = new ArrayList<OrderVO>();
        
        /**
         * A null list is ignored and the old rows stay. Otherwise the elements are copied into
         * items, so later changes to the passed list do not show until the next call.
         */
        public void setOrders(List<OrderVO> orders) {
        	if (orders != null) {
        		items.clear();
        		items.addAll(orders);
        		notifyDataSetChanged();
        	}
        }

        @Override
        public boolean isEmpty() {
            return items.isEmpty();
        }
        
        @Override
        public int getCount() {
        	// One row for the empty view when there are no orders
        	if (items.size() == 0 && emptyView!=null)
        		return 1;
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // With no orders, position 0 is the placeholder row, so there is no item to return.
            return items.isEmpty() ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            if (items.isEmpty()) {
                view = emptyView;
            } else {
            	// A recycled placeholder row is not an OrderItemView and cannot be cast, so a new
            	// row is built for it as well.
            	if (convertView == null || convertView == emptyView) {
            		view = new OrderItemView(getContext());
                } else {
                    view = convertView;
                }
            	OrderVO item = items.get(position);
                final OrderItemView itemView = (OrderItemView) view;
                itemView.setData(item);
                // The listeners are replaced on each bind and read items only when clicked.
                itemView.setBtnClickListener(new OnClickListener() {
        			@Override
        			public void onClick(View v) {
        				OrderFragmentActivity.toEvaluation(getContext(), items.get(position));
        			}
        		});
                itemView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						OrderFragmentActivity.toOrderDetail(itemView.getContext(), items.get(position));
					}
				});
            }
            return view;
        }
	}
	
	final boolean isServiceSelected() {
		return !serviceButton.isEnabled();
	}
	
	/**
	 * The cached list is shown at once, so the tab switch is visible before the network answers.
	 */
	public void updateOrderList() {
		List<OrderVO> orders;
		if (isServiceSelected()) {
			orders = serviceOrders;
		} else {
			orders = completedOrders;
		}
		adapter.setOrders(orders);
		refreshListView.doPullRefreshing(true,0);
		requestOrders();
	}
	
	/**
	 * All statuses are requested in one call and split on the client. Without a login, the loading
	 * indicator is only stopped.
	 */
	final void requestOrders() {
		if (BelritiaApplication.checkLogin(getContext()))  {
			OrderListRequestVO request = new OrderListRequestVO();
			request.condition.status = FragmentListItem.TYPE_ALL;
			HttpService.getOrderList(request, new ListCallBackHandler<OrderVO>(){
				@Override
				public void onListResult(ResultVO result, List<OrderVO> orders, int count) {
					// This runs before the result check, so a failed request also ends the
					// indicator.
					refreshListView.finishLoading();
					if (result.isOk()) {
						// Finished and cancelled orders go to the completed tab, the others to the
						// service tab.
						serviceOrders = new ArrayList<OrderVO>();
						completedOrders = new ArrayList<OrderVO>();
						for (OrderVO order : orders) {
							Integer status = order.getStatus();
							// A null status counts as in service. For example, an order whose
							// status equals FINISH's goes to completedOrders.
							boolean done = status != null && (status == OrderStatus.FINISH.getStatus() || status == OrderStatus.CANCEL.getStatus());
							(done ? completedOrders : serviceOrders).add(order);
						}
					}
					// After a failure the caches are unchanged, so the previous rows of the
					// selected tab are shown again.
					adapter.setOrders(isServiceSelected() ? serviceOrders : completedOrders);
				}
			});
		} else {
			refreshListView.finishLoading();
		}
	}
	
	/**
	 * This does the same as updateOrderList but skips showing the cached list first.
	 */
	public void refreshOrders() {
		refreshListView.doPullRefreshing(true, 0);
		requestOrders();
	}
}

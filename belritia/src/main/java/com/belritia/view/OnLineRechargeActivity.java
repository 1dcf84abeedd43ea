/*
 * Loads recharge options from the server into AdapterOnLineRecharge inside a pull-to-refresh list.
 * The same request runs on creation, on a pull gesture and on a tap of the empty-data view.
 * setLoadingVisible and checkNodata switch between the loading, empty and list views around each
 * request. The right title button opens the phone dialog.
 */
package com.belritia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.common.gif.GifView;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.view.adapter.AdapterOnLineRecharge;
import com.belritia.vo.RechargesVO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class OnLineRechargeActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;

	private View view_nodata, view_loading;

	private AdapterOnLineRecharge adapterOnLineRecharge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onlinerecharge);

		setupViews();
		requestRecharges();
	}

	private void setupViews() {
		((TextView) findViewById(R.id.title)).setText("在线充值");
		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);

		View view_right = findViewById(R.id.right);
		view_right.setVisibility(View.VISIBLE);
		view_right.setOnClickListener(this);

		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listView);
		listView = pullToRefreshListView.getRefreshableView();
		adapterOnLineRecharge = new AdapterOnLineRecharge(this);
		listView.setAdapter(adapterOnLineRecharge);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				requestRecharges();
			}
		});
		view_nodata = findViewById(R.id.view_nodata);
		view_loading = findViewById(R.id.view_loading);
		// The loading animation starts once here and keeps playing; later code only changes its
		// visibility.
		GifView gifView = (GifView)view_loading.findViewById(R.id.gifView);
		gifView.setGif(R.mipmap.loading);
		gifView.play();
		view_nodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestRecharges();
			}
		});
	}

	/**
	 * Chooses between the list and the empty view by the adapter's item count, and always hides
	 * the loading view.
	 */
	private void checkNodata() {
		if (adapterOnLineRecharge.getCount() == 0) {
			listView.setVisibility(View.GONE);
			view_nodata.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			view_nodata.setVisibility(View.GONE);
		}
		view_loading.setVisibility(View.GONE);
	}

	/**
	 * checkNodata runs first, so passing true then overrides it by hiding the empty view and
	 * showing loading. Passing false also ends the pull-refresh gesture so its indicator stops.
	 */
	private void setLoadingVisible(boolean visible) {
		checkNodata();
		if(visible){
			view_nodata.setVisibility(View.GONE);
			view_loading.setVisibility(View.VISIBLE);
		}else{
			view_loading.setVisibility(View.GONE);
			pullToRefreshListView.onRefreshComplete();
		}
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
		default:
			break;
		}
	}

	private void requestRecharges(){
		setLoadingVisible(true);
		HttpService.getRecharges(new ListCallBackHandler<RechargesVO>() {
			@Override
			public void onListResult(ResultVO resultVO, List<RechargesVO> list, int totalPage) {
				// Loading is hidden before the result is examined, so the indicator stops even on
				// an error or an empty reply.
				setLoadingVisible(false);
				if (resultVO.isOk())
					if (list == null || list.isEmpty()) {
						ToastManager.show(OnLineRechargeActivity.this, "无查询数据");
						return;
					} else {
						// The adapter replaces its items, so a retry or refresh shows the reply alone.
						adapterOnLineRecharge.addAll(list);
					} else
					Toast.makeText(OnLineRechargeActivity.this, resultVO.getMessage(), Toast.LENGTH_SHORT).show();
				// Runs again after addAll so checkNodata sees the new count and shows the list
				// instead of the empty view.
				setLoadingVisible(false);
			}
		}
		);
	}


}

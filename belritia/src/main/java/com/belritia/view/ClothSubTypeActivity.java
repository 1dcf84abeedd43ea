/*
 * Shows the sub-types of one clothing type, which arrives as a PicVO under "extra_param", and
 * fills an AdapterClothSub from HttpService.getClothTypeSubTypes. onResume, a pull-down on the
 * list and a tap on the no-data view all call requestClothSubType. That method shows the loading
 * view, queries by picVO.id, and on reply hides loading and ends the refresh. checkNodata and
 * setLoadingVisible use the adapter count to decide which of the list, no-data and loading views
 * is visible. The title bar's left view closes the screen and its right view opens the phone
 * dialog.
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
import com.belritia.view.adapter.AdapterClothSub;
import com.belritia.vo.ClothTypeSubVO;
import com.belritia.vo.PicVO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ClothSubTypeActivity extends BaseActivity implements View.OnClickListener {

	private ListView listView;
	private PullToRefreshListView pullToRefreshListView;
	private AdapterClothSub adapterClothSub;
	private View view_nodata, view_loading;

	/**
	 * Clothing type read from the launch extras; its id is the query key and its name becomes the
	 * title.
	 */
	private PicVO picVO;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clothsubtype);
		setupViews();
	}

	private void setupViews() {
		Bundle bundle = getIntent().getExtras();
		// getExtras is used without a null check, so this screen expects to be started with
		// extras; a missing PicVO stops setup before any view listener or adapter is created.
		picVO = (PicVO) bundle.getSerializable("extra_param");

		if (picVO == null) {
			ToastManager.show(this, "错误错误");
			return;
		}

		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("" + picVO.name);

		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);
		View view_right = findViewById(R.id.right);
		view_right.setVisibility(View.VISIBLE);
		view_right.setOnClickListener(this);

		view_nodata = findViewById(R.id.view_nodata);
		view_loading = findViewById(R.id.view_loading);

		final GifView gifView = (GifView) findViewById(R.id.gifView);
		gifView.setGif(R.mipmap.loading);
		gifView.play();

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		listView = pullToRefreshListView.getRefreshableView();

		adapterClothSub = new AdapterClothSub(this);
		listView.setAdapter(adapterClothSub);

		// Pull-up does nothing here; only pull-down reloads the list.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				requestClothSubType();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		view_nodata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				requestClothSubType();
			}
		});
	}

	/**
	 * Chooses between the list and the no-data view by adapter count: 0 rows hides the list and
	 * shows no-data, any other count does the reverse; loading is hidden in both cases.
	 */
	private void checkNodata() {
		// 检查数据
		if (adapterClothSub.getCount() == 0) {
			pullToRefreshListView.setVisibility(View.GONE);
			view_nodata.setVisibility(View.VISIBLE);
		} else {
			pullToRefreshListView.setVisibility(View.VISIBLE);
			view_nodata.setVisibility(View.GONE);
		}

		view_loading.setVisibility(View.GONE);
	}

	/**
	 * loading
	 * 
	 * @param flag
	 *            true 显示加载中
	 */
	private void setLoadingVisible(boolean flag) {
		// checkNodata runs first so the list/no-data choice is current, then true overrides it by
		// hiding no-data and showing loading; with an empty adapter the list also stays hidden
		// while loading.
		checkNodata();

		if (flag) {
			view_nodata.setVisibility(View.GONE);
			view_loading.setVisibility(View.VISIBLE);
		} else {
			view_loading.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests only while the adapter is empty, so returning to this screen after a successful
		// load does not fetch again; without the PicVO onCreate made no adapter and nothing is asked.
		if (adapterClothSub != null && adapterClothSub.getCount() == 0) {
			requestClothSubType();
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
		}
	}

	private void requestClothSubType() {
		setLoadingVisible(true);

		// The loading view is shown before the request, and every reply path hides it again
		// through setLoadingVisible(false) and ends a pull-down refresh.
		HttpService.getClothTypeSubTypes(picVO.id, new ListCallBackHandler<ClothTypeSubVO>() {
			@Override
			public void onListResult(ResultVO resultVO, List<ClothTypeSubVO> obj, int total) {
				setLoadingVisible(false);
				pullToRefreshListView.onRefreshComplete();

				if (resultVO.isOk()) {
					// An empty reply only shows a toast; the rows already in the adapter stay as
					// they were.
					if (obj == null || obj.isEmpty()) {
						ToastManager.show(ClothSubTypeActivity.this, "无查询数据");
						return;
					}

					// The adapter replaces its rows, so a pull-down refresh shows the new reply alone.
					adapterClothSub.addAll(obj);
				} else {
					Toast.makeText(getApplicationContext(), resultVO.getMessage(), Toast.LENGTH_SHORT).show();
				}

				setLoadingVisible(false);
			}
		});
	}
}

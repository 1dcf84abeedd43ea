/*
 * Shows the signed-in user's saved addresses in a pull-to-refresh list and reloads them from the
 * server on every resume and on each pull-down. refreshAddrData switches the loading and no-data
 * views through setLoadingVisible and checkNodata, then replaces the adapter's rows with the
 * server's list. Each row's edit link opens the add-address screen with that address. Its delete
 * link removes the address on the server and then from the adapter's list. When the screen is
 * started with an "extra_param" string, tapping a row hands that address back to the caller and
 * finishes.
 */
package com.belritia.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.common.Cities;
import com.belritia.common.ToastManager;
import com.belritia.common.gif.GifView;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.AddressVO;
import com.belritia.vo.CityVO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.annotation.Obsolete;

public class AddrListActivity extends BaseActivity implements View.OnClickListener{

	public static final String EXTRA_FROMORDER = "from_order";

	// 是否用于选择
	private String from = null;

	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;

	private AddrAdapter adapter;

	private View view_nodata;
	private View view_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addrs);
		setupViews();
	}

	private void setupViews() {

		((TextView) findViewById(R.id.title)).setText("常用地址");
		View view_add = findViewById(R.id.addAddr);
		view_add.setOnClickListener(this);
		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);

		view_nodata = findViewById(R.id.view_nodata);
		view_loading = findViewById(R.id.view_loading);

		GifView gifView = (GifView) findViewById(R.id.gifView);
		gifView.setGif(R.mipmap.loading);
		gifView.play();

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		listView = pullToRefreshListView.getRefreshableView();
		// Rows are separated by transparent space rather than a drawn line.
		listView.setDividerHeight(4);
		listView.setDivider(new ColorDrawable(Color.TRANSPARENT));

		adapter = new AddrAdapter();
		listView.setAdapter(adapter);

		// Only the pull-down gesture reloads; pull-up does nothing, since refreshAddrData fetches
		// the list without paging.
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						refreshAddrData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});

		// Any non-null value, even an empty string, puts the screen in pick mode.
		from = getIntent().getStringExtra("extra_param");

		if (from != null) {

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					Intent intent = new Intent();
					// 下拉刷新头部占用第0项
					intent.putExtra("extra_param", (AddressVO) adapter.getItem(position - 1));
					// The picked address goes back in the result intent under the same
					// "extra_param" key, with the result code RESULT_CANCELED.
					setResult(RESULT_CANCELED, intent);

					finish();
				}
			});

			// In pick mode, tapping the empty-list view retries the load.
			view_nodata.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					refreshAddrData();
				}
			});
		}
	}

	/**
	 * Shows either the list or the no-data view, chosen from the adapter's current count, and
	 * always hides the loading view; a count of 0 hides the list.
	 */
	private void checkNodata() {

		if (adapter.getCount() == 0) {
			pullToRefreshListView.setVisibility(View.GONE);
			view_nodata.setVisibility(View.VISIBLE);
		} else {
			pullToRefreshListView.setVisibility(View.VISIBLE);
			view_nodata.setVisibility(View.GONE);
		}

		view_loading.setVisibility(View.GONE);
	}

	/**
	 * checkNodata runs first so the list/no-data choice is current, then this overrides it: true
	 * hides no-data and shows the spinner; false hides the spinner and ends the pull-to-refresh
	 * animation so the header collapses.
	 */
	private void setLoadingVisible(boolean visible) {

		checkNodata();

		if (visible) {
			view_nodata.setVisibility(View.GONE);
			view_loading.setVisibility(View.VISIBLE);
		} else {
			view_loading.setVisibility(View.GONE);
			pullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading on every resume covers both the first showing after onCreate and the return
		// from the add-address screen opened by the add and edit links.
		refreshAddrData();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.addAddr:
			// A null bundle opens the add-address screen for a new address; the edit link passes
			// the row's address instead.
			ActivityUtills.toAddAddrActivity(this,null);
			break;
		}

	}
	private void refreshAddrData(){
		// When ifNoLoginFalseRedirect returns false, nothing is requested and the loading view is
		// not shown.
		if (BelritiaApplication.ifNoLoginFalseRedirect(this)){
			setLoadingVisible(true);
			HttpService.getAddrs(new ListCallBackHandler<AddressVO>() {
                @Override
                public void onListResult(ResultVO resultVO, List<AddressVO> obj, int total) {
					// The spinner is hidden before the result is checked, so a failed request
					// still falls back to the list or no-data view through checkNodata.
					setLoadingVisible(false);
                    if (resultVO.isOk()){
                        if (obj == null || obj.isEmpty()){
                            // none left: the rows go and the no-data view shows
                            adapter.addNewDataList(new ArrayList<AddressVO>());
                            checkNodata();
                            return;
                        }else {
                            // addNewDataList clears before adding, so the reply replaces every row
                            // rather than being appended.
                            adapter.addNewDataList(obj);
                        }
                    } else {
						Toast.makeText(getApplicationContext(),
								resultVO.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// Re-checks the views against the adapter's count after a non-empty success or
					// an error.
					setLoadingVisible(false);
				}
            });
		}
	}

	/**
	 * Keeps its rows in its own list, which the activity's load and the row delete handler both
	 * change directly; each change is followed by notifyDataSetChanged so the list redraws.
	 */
	class AddrAdapter extends BaseAdapter {

		protected List<AddressVO> dataList = new ArrayList<AddressVO>();


		/**
		 * A null list is ignored and the rows stay as they are; any other list, an empty one
		 * included, replaces them all.
		 */
		public void addNewDataList(List<AddressVO> list) {
			if (list != null) {
				dataList.clear();
				dataList.addAll(list);
				notifyDataSetChanged();
			}
		}

		@Override
		public boolean isEmpty() {
			return dataList.isEmpty();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so an id does not follow its address across reloads or
			// deletes.
			return position;
		}

		@Override
		public View getView( final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder;

			// A recycled row view carries its ViewHolder as its tag, so findViewById runs only
			// once per inflated row.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_address, null);
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.city = (TextView) convertView.findViewById(R.id.city);
				viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
				viewHolder.addr = (TextView) convertView.findViewById(R.id.addresss);
				viewHolder.tv_edit = (TextView)convertView.findViewById(R.id.edit);
				viewHolder.tv_delete = (TextView)convertView.findViewById(R.id.delete);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			AddressVO addressVO = dataList.get(position);
			viewHolder.name.setText(addressVO.getName());
			HashMap<Integer, CityVO> hashMap_cityVO = Cities.getHashMap_city();
			// The address holds a city number, which keys the shared map from Cities to get the
			// displayed name.
			CityVO cityVO = hashMap_cityVO.get(addressVO.getCity().intValue());
			// Appending "" turns cityName into a String whatever its type, so a null name shows as
			// "null".
			viewHolder.city.setText(cityVO.cityName+"");
			viewHolder.phone.setText(addressVO.getPhone());
			viewHolder.addr.setText(addressVO.getAddr());

			// Listeners are reattached on every bind so that a recycled row's buttons act on the
			// position it now shows.
			viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					Bundle bundle  = new Bundle();
					bundle.putSerializable("extra_param", dataList.get(position));
					ActivityUtills.toAddAddrActivity(AddrListActivity.this,bundle);
				}
			});

			viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				@Obsolete
				public void onClick(View arg0) {

					showProgressDialog();
					// The row's address is kept, so the reply removes it wherever it stands then.
					final AddressVO deleted = dataList.get(position);
					HttpService.delAddr(deleted,
							new SingleCallBackHandler<Boolean>() {
						@Override
						public void onResult(ResultVO resultVO, Boolean obj) {
							dimissProgressDialog();
							if(resultVO.isOk()){
								ToastManager.show(AddrListActivity.this,"删除成功");
								// remove(Object) drops the first row equal to the kept address;
								// checkNodata then shows the no-data view if that was the last
								// row.
								dataList.remove(deleted);
								notifyDataSetChanged();
								checkNodata();
							}else{
								Toast.makeText(getApplicationContext(),
										resultVO.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			});

			return convertView;
		}

		/**
		 * Caches the six views of one row; it is stored as the row view's tag.
		 */
		class ViewHolder{
			TextView name;
			TextView city;
			TextView phone;
			TextView addr;
			TextView tv_edit;
			TextView tv_delete;
		}
	}
}

/*
 * Lists LiangtishiVO records fetched for the current location, each row showing avatar, name,
 * distance, star count, remark, up to six pictures and a follow toggle. refreshLiangtishiData is
 * the single loading path: it runs on create, on pull-down, on a tap of the no-data view and on a
 * "location" broadcast received while the screen is resumed, and it replaces the adapter's whole
 * list. checkNodata and setLoadingVisible together decide whether the list, the no-data view or
 * the loading view is visible. The follow button calls requestLike or requestUnLike, which flip
 * the liked flag on the shared record and redraw the list. A tap on a picture opens the big-image
 * screen with that picture's URL.
 */
package com.belritia.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.BelritiaApplication;
import com.belritia.LocationKeeper;
import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.common.gif.GifView;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.LiangtishiVO;
import com.belritia.vo.LikeVO;
import com.belritia.vo.LocationVO;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LiangtishiActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	private LocalNearAdapter adapterLocalNear;
	/**
	 * Loading and no-data overlays; their visibility is set only by checkNodata and
	 * setLoadingVisible.
	 */
	private View view_loading;
	private View view_nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_liangtishi);
		setupViews();
	}

	private void setupViews() {
		((TextView) findViewById(R.id.title)).setText("附近量体师");
		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);

		View view_right = findViewById(R.id.right);
		view_right.setVisibility(View.VISIBLE);
		view_right.setOnClickListener(this);

		view_nodata = findViewById(R.id.view_nodata);
		view_loading = findViewById(R.id.view_loading);
		GifView gifView = (GifView) findViewById(R.id.gifView);
		gifView.setGif(R.mipmap.loading);
		gifView.play();

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listView);
		pullToRefreshListView.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
		pullToRefreshListView.setDividerPadding(18);
		// The adapter goes on the inner ListView returned by getRefreshableView, not on the
		// pull-to-refresh wrapper.
		listView = pullToRefreshListView.getRefreshableView();
		adapterLocalNear = new LocalNearAdapter();
		listView.setAdapter(adapterLocalNear);

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down reloads everything, and the adapter replaces its contents
						// rather than appending.
						refreshLiangtishiData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}

				});

		// The no-data view doubles as a retry button.
		view_nodata.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshLiangtishiData();
			}
		});
		refreshLiangtishiData();
	}

	/**
	 * Shows either the list or the no-data view from the adapter count, and hides the loading view
	 * in both cases; e.g. 0 items gives list GONE and no-data VISIBLE.
	 */
	private void checkNodata() {
		if (adapterLocalNear.getCount() == 0) {
			pullToRefreshListView.setVisibility(View.GONE);
			view_nodata.setVisibility(View.VISIBLE);
		} else {
			pullToRefreshListView.setVisibility(View.VISIBLE);
			view_nodata.setVisibility(View.GONE);
		}
		view_loading.setVisibility(View.GONE);
	}

	/**
	 * checkNodata runs first so the list and no-data views match the current count; for true it
	 * then hides no-data and shows loading, so with an empty adapter only the loading view
	 * remains.
	 */
	private void setLoadingVisible(boolean flag) {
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
		// Registered only while resumed and paired with the unregister in onPause, so location
		// broadcasts reload the list only when this screen is in front.
		registerReceiver(locationReceiver, locationFilter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(locationReceiver);
	}

	private BroadcastReceiver locationReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			refreshLiangtishiData();
		}
	};

	/**
	 * The action string must equal the one used by whatever sends location updates.
	 */
	private IntentFilter locationFilter = new IntentFilter("location");

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left: {
			finish();
		}
			break;
		case R.id.right: {
			showDialogTel();
		}
			break;
		}
	}

	private void refreshLiangtishiData() {
		LocationVO locationVO = LocationKeeper.getLocationVO();
		// With no stored location it shows a warning, asks the application to locate again, and
		// still sends the query using a fixed fallback coordinate pair.
		if (locationVO == null) {
			ToastManager.show(LiangtishiActivity.this, "获取定位信息失败");
			BelritiaApplication.getInstance().requestLocation();
			locationVO = new LocationVO(118.123, 23.4343);
		}
		setLoadingVisible(true);
		HttpService.getLiangtishi(locationVO,
				new ListCallBackHandler<LiangtishiVO>() {

					@Override
					public void onListResult(ResultVO res,
							List<LiangtishiVO> obj, int total) {
						// The loading view and the pull indicator are cleared on every reply,
						// whether it succeeded or failed.
						setLoadingVisible(false);
						pullToRefreshListView.onRefreshComplete();
						if (res.isOk()) {
							// A null or empty result returns early and leaves the previous items
							// in place; the no-data view then shows only if the adapter was
							// already empty.
							if (obj == null || obj.isEmpty()) {
								return;
							}
							adapterLocalNear.addNewDataList(obj);
						} else {
							Toast.makeText(getApplicationContext(),
									res.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
						setLoadingVisible(false);
					}
				});
	}

	/**
	 * Sends a follow request keyed by the record's mid, with a progress dialog shown until the
	 * reply arrives. On success the same record object held by the adapter is marked liked, and
	 * the redraw switches its button to the cancel look.
	 */
	private void requestLike(LiangtishiVO data) {
		showProgressDialog();
		LikeVO vo = new LikeVO();
		vo.pmId = data.getMid();
		HttpService.like(vo, new SingleCallBackHandler<String>() {

			@Override
			public void onResult(ResultVO resultVO, String obj) {
				dimissProgressDialog();
				if (resultVO.isOk()) {
					ToastManager.show(LiangtishiActivity.this, "关注成功");
					data.setLiked(true);
					adapterLocalNear.notifyDataSetChanged();
				} else {
					ToastManager
							.show(LiangtishiActivity.this, resultVO.getMessage());
				}
			}
		});
	}

	/**
	 * Mirror of requestLike: on success the record is marked not liked and the button returns to
	 * the confirm look.
	 */
	private void requestUnLike(LiangtishiVO data) {
		showProgressDialog();
		LikeVO vo = new LikeVO();
		vo.pmId = data.getMid();
		HttpService.unlike(vo, new SingleCallBackHandler<String>() {

			@Override
			public void onResult(ResultVO resultVO, String obj) {
				dimissProgressDialog();
				if (resultVO.isOk()) {
					ToastManager.show(LiangtishiActivity.this, "成功取消关注");
					data.setLiked(false);
					adapterLocalNear.notifyDataSetChanged();
				} else {
					ToastManager
							.show(LiangtishiActivity.this, resultVO.getMessage());
				}
			}
		});
	}

	class LocalNearAdapter extends BaseAdapter {

		/**
		 * The adapter's only data; addNewDataList replaces it whole.
		 */
		protected List<LiangtishiVO> dataList = new ArrayList<LiangtishiVO>();

		public LocalNearAdapter() {
		}

		/**
		 * A null list is ignored; otherwise the old items are cleared, the new ones are copied in
		 * and the list is redrawn.
		 */
		public void addNewDataList(List<LiangtishiVO> list) {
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
			// Returns null for an empty list instead of calling get.
			return dataList.isEmpty() ? null : dataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			// A new row is inflated and its child views cached in a ViewHolder tag; a recycled row
			// reuses the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.listitem_liangtishi, null);
				viewHolder = new ViewHolder();
				viewHolder.avatar = (ImageView) convertView
						.findViewById(R.id.avatar);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.like = (TextView) convertView.findViewById(R.id.like);
				viewHolder.dis = (TextView) convertView
						.findViewById(R.id.distance);
				viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
				viewHolder.stars = (RatingBar) convertView
						.findViewById(R.id.star);
				viewHolder.dashLine = (View) convertView
						.findViewById(R.id.dash_line);
				viewHolder.picView1 = (View) convertView
						.findViewById(R.id.pic_view_1);
				viewHolder.picView2 = (View) convertView
						.findViewById(R.id.pic_view_2);
				viewHolder.images = new ImageView[6];
				viewHolder.images[0] = (ImageView) convertView
						.findViewById(R.id.image1);
				viewHolder.images[1] = (ImageView) convertView
						.findViewById(R.id.image2);
				viewHolder.images[2] = (ImageView) convertView
						.findViewById(R.id.image3);
				viewHolder.images[3] = (ImageView) convertView
						.findViewById(R.id.image4);
				viewHolder.images[4] = (ImageView) convertView
						.findViewById(R.id.image5);
				viewHolder.images[5] = (ImageView) convertView
						.findViewById(R.id.image6);

				{
					int screen_width = parent.getContext().getResources()
							.getDisplayMetrics().widthPixels;
					int img_margin = 32;
					// Each picture's height is a third of the screen width minus a margin scaled
					// from a 480-pixel base; e.g. width 1080 gives 1080/3 = 360 and 1080*32/480 =
					// 72, so the height is 288. Multiplying before dividing keeps the margin
					// exact.
					int img_size = (screen_width / 3) - (screen_width * img_margin / 480);
					for (int i = 0; i < viewHolder.images.length; i++) {
						// The cast requires each image's parent to be a LinearLayout; only the
						// height is changed, and the width comes from the layout.
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.images[i]
								.getLayoutParams();
						lp.height = img_size;
						viewHolder.images[i].setLayoutParams(lp);
					}
				}
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			LiangtishiVO data = dataList.get(position);
			setData(viewHolder, data);
			return convertView;
		}

		public void setData(ViewHolder viewHolder, LiangtishiVO data) {
			if (data != null) {
				// Clearing the recycled view before Picasso loads keeps a reused row from showing
				// the previous record's avatar.
				viewHolder.avatar.setImageDrawable(null);
				Picasso.with(LiangtishiActivity.this)
						.load(data.getPortrait()).into(viewHolder.avatar);
				viewHolder.name.setText(data.getName());
				viewHolder.dis.setText(data.getShowDistance());
				if (data.getStars() != null) {
					// setNumStars changes how many stars are drawn; when stars is null it is
					// skipped, so a recycled row keeps its earlier count.
					viewHolder.stars.setNumStars(data.getStars());
				}
				viewHolder.desc.setText(data.getRemark() + "");

				// The record travels as the button's tag, and the click listener reads it back
				// from the clicked view.
				viewHolder.like.setTag(data);
				// A null liked value counts as not followed.
				if (data.getLiked() != null && data.getLiked()) {
					viewHolder.like.setText("取消关注");
					viewHolder.like.setBackgroundResource(R.drawable.btn_cancel);
					viewHolder.like
							.setTextAppearance(LiangtishiActivity.this, R.style.style_btn_cancel);
				} else {
					viewHolder.like.setText("关注");
					viewHolder.like.setBackgroundResource(R.drawable.btn_confirm);
					viewHolder.like
							.setTextAppearance(LiangtishiActivity.this, R.style.style_btn_confirm);
				}

				viewHolder.like.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LiangtishiVO data = (LiangtishiVO) v.getTag();
						if (data.getLiked() != null && data.getLiked()) {
							requestUnLike(data);
						} else {
							requestLike(data);
						}
					}
				});

				// show_desc starts true and is never changed, so the dash line ends VISIBLE in
				// both branches below.
				boolean show_desc = true;
				boolean show_pic = false;
				String[] pics = data.getPics();
				if (pics == null) {
					viewHolder.picView1.setVisibility(View.GONE);
					viewHolder.picView2.setVisibility(View.GONE);
					if (show_desc || show_pic) {
						viewHolder.dashLine.setVisibility(View.VISIBLE);
					} else {
						viewHolder.dashLine.setVisibility(View.INVISIBLE);
					}
				} else {
					// Up to three pictures show the first row only; four or more show both rows;
					// e.g. 4 pictures make images 0 to 3 visible, with 4 and 5 INVISIBLE. Pictures
					// beyond the sixth are not shown.
					if (pics.length <= 3) {
						show_pic = true;
						viewHolder.picView1.setVisibility(View.VISIBLE);
						viewHolder.picView2.setVisibility(View.GONE);
					} else {
						show_pic = true;
						viewHolder.picView1.setVisibility(View.VISIBLE);
						viewHolder.picView2.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < viewHolder.images.length; i++) {
						if (pics != null && i < pics.length) {
							viewHolder.images[i].setVisibility(View.VISIBLE);
							viewHolder.images[i].setImageDrawable(null);
							Picasso.with(LiangtishiActivity.this)
									.load(pics[i]).placeholder(R.drawable.kuang)
									.into(viewHolder.images[i]);
							// The URL tag is what imgOnClick passes on.
							viewHolder.images[i].setTag(pics[i]);
							viewHolder.images[i].setOnClickListener(imgOnClick);
						} else {
							// INVISIBLE rather than GONE keeps the slot's space, so the visible
							// images keep their positions in the row.
							viewHolder.images[i].setVisibility(View.INVISIBLE);
						}
					}

					if (show_desc || show_pic) {
						viewHolder.dashLine.setVisibility(View.VISIBLE);
					} else {
						viewHolder.dashLine.setVisibility(View.INVISIBLE);
					}
				}
			}

		}

		class ViewHolder {
			ImageView avatar;
			TextView name;
			TextView like;
			TextView desc;
			TextView dis;
			View dashLine;
			RatingBar stars;
			View picView1;
			View picView2;
			ImageView[] images;
			LiangtishiVO data;
			int itemWidth = 0;
		}

		/**
		 * One listener serves every picture view; it takes the URL from the view's tag and passes
		 * it under extra_param.
		 */
		View.OnClickListener imgOnClick = new View.OnClickListener() {

			@Override
			public void onClick(View img) {
				Bundle bundle = new Bundle();
				bundle.putString("extra_param", (String) img.getTag());
				ActivityUtills.toBigImgActivity(LiangtishiActivity.this,
						bundle);
			}
		};
	}

}

/*
 * Builds the home tab: a paged banner carousel fed by one HTTP request, a single middle banner
 * image fed by another, and a grid of shortcut views that open other screens, some only after a
 * login check. onCreateView inflates the layout once and keeps it across view recreations.
 * onResume fetches whichever banner data is still missing. The Handler advances the carousel every
 * 3000 ms between onResume and onPause, and TuAdapter's item count decides in onResume whether to
 * fetch again or only restart that timer. Tapping a banner opens a web screen with that item's url
 * and title.
 */
package com.belritia.view.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.common.LogUtil;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.view.ActivityUtills;
import com.belritia.view.BaseActivity;
import com.belritia.view.BaseFragment;
import com.belritia.vo.JiaodiantuVO;
import com.belritia.vo.OrderType;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends BaseFragment implements View.OnClickListener {

	/**
	 * Inflated once and reused for the fragment's lifetime, so the view fields and listeners set
	 * in initViews stay bound to the same views.
	 */
	private View mView;
	private ImageView iv_adMid;
	private ViewPager viewPager_ad;
	private TuAdapter adapter;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		if (mView == null) {
			mView = inflater.inflate(R.layout.fragment_home, container, false);
			initViews();
		} else {
			// On a later call the kept view may still be attached to its previous container, so it
			// is detached first; Android refuses to add a view that already has a parent.
			ViewGroup p = (ViewGroup) mView.getParent();
			if (p != null)
				p.removeView(mView);
		}
		initData();
		return mView;
	}

	private void initViews() {
		mView.findViewById(R.id.appointment).setOnClickListener(this);
		mView.findViewById(R.id.custom_tailer).setOnClickListener(this);
		mView.findViewById(R.id.darn).setOnClickListener(this);
		mView.findViewById(R.id.near_measure).setOnClickListener(this);
		mView.findViewById(R.id.star_tailer).setOnClickListener(this);
		mView.findViewById(R.id.recharge).setOnClickListener(this);
		mView.findViewById(R.id.vip).setOnClickListener(this);
		mView.findViewById(R.id.service).setOnClickListener(this);
		mView.findViewById(R.id.contact).setOnClickListener(this);
		mView.findViewById(R.id.leatherware).setOnClickListener(this);
		iv_adMid = (ImageView) mView.findViewById(R.id.ad_main_mid);
		iv_adMid.setOnClickListener(this);

		viewPager_ad = (ViewPager) mView.findViewById(R.id.ad_viewpager);

		TextView tv_title = (TextView) mView.findViewById(R.id.title);
		ImageView view_left = (ImageView) mView.findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		View view_right = mView.findViewById(R.id.right);
		view_right.setVisibility(View.VISIBLE);
		view_left.setImageResource(R.mipmap.icon_lookprice);
		view_left.setOnClickListener(this);
		view_right.setOnClickListener(this);
		tv_title.setText(mView.getContext().getResources()
				.getString(R.string.app_name));

		adapter = new TuAdapter();
		viewPager_ad.setAdapter(adapter);

		// Reads the item that requestAD2 stores as this view's tag; until that request has set a
		// tag, a tap does nothing.
		iv_adMid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				JiaodiantuVO jiaodiantuVO = (JiaodiantuVO) view.getTag();
				if (jiaodiantuVO != null) {
					Bundle bundle = new Bundle();
					bundle.putString("url", jiaodiantuVO.getUrl());
					bundle.putString("title", jiaodiantuVO.getTitle());
					ActivityUtills.toWebActivity(mView.getContext(), bundle);
				}
			}
		});
	}

	private void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();
		// An empty adapter means no banner list has arrived yet, so it is fetched; otherwise only
		// the timer is posted again.
		if (adapter.getCount() == 0)
			requestAD();
		else
			// the auto-advance stopped in onPause goes on
			handler.sendEmptyMessageDelayed(0, 3000);
		// The tag is set only after a successful non-empty response, so a failed or empty fetch is
		// tried again on the next resume.
		if (iv_adMid.getTag() == null)
			requestAD2();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			ActivityUtills.toClothTypeActivity(mView.getContext(), null);
			break;
		case R.id.right:
			((BaseActivity) getActivity()).showDialogTel();
			break;
		case R.id.appointment:
			// When ifNoLoginFalseRedirect returns false nothing else happens here. The order type
			// put under "extra_param" is what the add-order screen receives.
			if (BelritiaApplication.ifNoLoginFalseRedirect(mView.getContext())) {
				Bundle bundle = new Bundle();
				bundle.putInt("extra_param", OrderType.GAIYI
						.getType());
				ActivityUtills.toAddOrderActivity(mView.getContext(), bundle);
			}
			break;
		case R.id.custom_tailer:
			if (BelritiaApplication.ifNoLoginFalseRedirect(mView.getContext())) {
				ActivityUtills.toCustomActivity(mView.getContext(), null);
			}
			break;
		case R.id.leatherware:
			// 皮具微整形
			if (BelritiaApplication.ifNoLoginFalseRedirect(mView.getContext())) {
				Bundle bundle = new Bundle();
				bundle.putInt("extra_param", OrderType.LEATHERWARE.getType());
				ActivityUtills.toAddOrderActivity(mView.getContext(), bundle);
			}
			break;
		case R.id.darn:
			// 深度修补
			if (BelritiaApplication.ifNoLoginFalseRedirect(mView.getContext())) {
				Bundle bundle = new Bundle();
				bundle.putInt("extra_param", OrderType.DARN.getType());
				ActivityUtills.toAddOrderActivity(mView.getContext(), bundle);
			}
			break;
		case R.id.near_measure:
			// 量体事项
			ActivityUtills.toLiangtishiActivity(mView.getContext(), null);
			break;
		case R.id.star_tailer:
			// 裁缝师列表
			ActivityUtills.toTailorListActivity(mView.getContext(), null);
			break;
		case R.id.recharge:
			// 在线充值
			if (BelritiaApplication.ifNoLoginFalseRedirect(mView.getContext()))
				ActivityUtills.toOnLineRechargeActivity(mView.getContext(),
						null);
			break;
		case R.id.vip:
			// 尊贵VIP
			Bundle bundle = new Bundle();
			bundle.putString("url", "http://m.tailor-shop.example/vip_service");
			bundle.putString("title", "尊贵VIP");
			ActivityUtills.toWebActivity(mView.getContext(), bundle);
			break;
		case R.id.service:
			// 服务保障
			bundle = new Bundle();
			bundle.putString("url", "http://m.tailor-shop.example/about");
			bundle.putString("title", "服务保障");
			ActivityUtills.toWebActivity(mView.getContext(), bundle);
			break;
		case R.id.contact:

			// 联系我们
			bundle = new Bundle();
			bundle.putString("url", "http://m.tailor-shop.example/contact_us");
			bundle.putString("title", "联系我们");
			ActivityUtills.toWebActivity(mView.getContext(), bundle);
			break;
		default:
			break;
		}
	}

	private void requestAD() {
		HttpService.getIndexAD(new ListCallBackHandler<JiaodiantuVO>() {

			@Override
			public void onListResult(ResultVO resultVO, List<JiaodiantuVO> obj,
					int total) {
				// Exceptions raised while applying the result are printed and swallowed, so the
				// callback itself never throws.
				try {
					if (resultVO.isOk()) {
						// addDatas replaces the pages only for a non-empty list; a null or empty
						// success keeps whatever pages were shown before.
						adapter.addDatas(obj);
						// Each successful fetch restarts the one auto-advance chain. handleMessage
						// re-posts itself until the fragment pauses.
						handler.removeMessages(0);
						handler.sendEmptyMessageDelayed(0, 3000);
					} else {
						// A failed response only shows the server's message; the pager stays as it
						// was.
						ToastManager.show(mView.getContext(),
								resultVO.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// The auto-advance runs only while the tab is shown; onResume starts it again.
		handler.removeMessages(0);
	}

	private void requestAD2() {
		HttpService.getIndexAD2(new ListCallBackHandler<JiaodiantuVO>() {

			@Override
			public void onListResult(ResultVO resultVO, List<JiaodiantuVO> obj,
					int total) {
				// Logs the whole response as JSON before it is used.
				LogUtil.e(TAG, "<<<<<ad2 re:" + new Gson().toJson(resultVO));
				try {
					if (resultVO.isOk()) {
						if (obj.size() == 0) {
							ToastManager.show(mView.getContext(), "无案例信息");
						} else {
							// Only the first item is used; its tag drives the click listener and
							// also tells onResume the image is already loaded.
							iv_adMid.setTag(obj.get(0));
							Picasso.with(getContext()).load(obj.get(0).getPic())
									.into(iv_adMid);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Auto-advance loop: every 3000 ms the pager moves one page and wraps to page 0 after the last
	 * one, then re-posts itself whatever happens, until onPause removes it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				// Example with 3 pages: from page 2, 2+1 >= 3 so it wraps to page 0; from page 1
				// it moves to page 2. With no pages yet, 0+1 >= 0 selects page 0.
				int maxIndex = adapter.getCount();
				int currIndex = viewPager_ad.getCurrentItem();
				if (currIndex + 1 >= maxIndex) {
					viewPager_ad.setCurrentItem(0);
				} else {
					viewPager_ad.setCurrentItem(currIndex + 1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Scheduled outside the try, so a step that throws does not end the loop.
			handler.sendEmptyMessageDelayed(0, 3000);
		};
	};

	/**
	 * 轮播图
	 */
	class TuAdapter extends PagerAdapter {

		/**
		 * Owned by the adapter: replaced as a whole by addDatas and read by position in
		 * instantiateItem.
		 */
		private List<JiaodiantuVO> datas = new ArrayList<JiaodiantuVO>();

		public void addDatas(List<JiaodiantuVO> datas) {

			if (datas == null || datas.isEmpty())
				return;

			this.datas.clear();
			this.datas.addAll(datas);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page's ImageView itself as the key object, so an
			// identity check is enough.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object passed back is the ImageView returned by instantiateItem, so it is
			// removed from the container directly.
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(params);
			container.addView(imageView);
			// Captured as final so the click listener opens this page's url and title.
			final JiaodiantuVO data = datas.get(position);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Bundle bundle = new Bundle();
					bundle.putString("url", data.getUrl());
					bundle.putString("title", data.getTitle());
					ActivityUtills.toWebActivity(mView.getContext(), bundle);
				}
			});
			Picasso.with(getContext()).load(datas.get(position).getPic())
					.into(imageView);
			return imageView;
		}
	}

}

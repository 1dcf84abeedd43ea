/*
 * Offers custom-tailoring items, one swipeable page per item, where the user sets a count for each
 * and must pass an invite code before ordering. requestCustomList fetches CustomVO items at
 * creation and puts one ArrayFragment per item into listFragment, which MyAdapter shows. The next
 * button requires at least one non-zero count before it opens DialogCode. Dismissing the dialog
 * with a code sends checkInviteCode, and only a successful check calls toNext. toNext turns the
 * non-zero counts into OrderUserDemandsVO entries, bundles them with the code and the CUSTOM order
 * type for AddOrderActivity, and closes this screen.
 */
package com.belritia.view;

import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.view.dialog.DialogCode;
import com.belritia.vo.CodeReqVO;
import com.belritia.vo.CustomLocalVO;
import com.belritia.vo.CustomVO;
import com.belritia.vo.OrderType;
import com.belritia.vo.OrderUserDemandsVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private MyAdapter mAdapter;
	private DialogCode dialogCode;

	/**
	 * Rebuilt by toNext on each call; holds one demand per item with a non-zero count.
	 */
	private ArrayList<OrderUserDemandsVO> list_orderUserDemands = new ArrayList<OrderUserDemandsVO>();
	/**
	 * Pages in pager order; each fragment also keeps its own count, so these instances are the
	 * state toNext reads.
	 */
	private ArrayList<ArrayFragment> listFragment = new ArrayList<ArrayFragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom);
		setupViews();

		requestCustomList();
	}

	private void setupViews() {
		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("高端定制体验邀请");

		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);
		View view_right = findViewById(R.id.right);
		view_right.setVisibility(View.VISIBLE);
		view_right.setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		mAdapter = new MyAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		initDialogCode();
	}

	private void initDialogCode() {
		dialogCode = new DialogCode(this);
		dialogCode.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Every dismissal reaches this listener, so the code is checked only when the
				// dialog holds a non-empty code.
				if (!"".equalsIgnoreCase(dialogCode.getCode())) {
					requestCheckInviteCode();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		dialogCode.dismiss();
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
		case R.id.next:
			// 检查定制列表数量
			ArrayFragment arrayFragment;
			// The loop stops i at the first fragment with a count; i equals the size only if every
			// count is zero or there are no items. For example, counts [0, 2, 0] stop at i = 1 and
			// the dialog opens, while [0, 0] end at i = 2 and show the toast.
			int i = 0;
			for (i = 0; i < listFragment.size(); i++) {
				arrayFragment = listFragment.get(i);
				if (arrayFragment.num != 0) {
					break;
				}
			}

			if (i == listFragment.size()) {
				ToastManager.show(this, "请选择衣服定制的种类");
				return;
			}

			dialogCode.show();
			break;
		}
	}

	private void toNext() {
		list_orderUserDemands.clear();
		// Maps each demand to the CustomVO it came from; the map is passed on next to the demand
		// list.
		HashMap<OrderUserDemandsVO, CustomVO> hashMap = new HashMap<OrderUserDemandsVO, CustomVO>();

		for (int i = 0; i < listFragment.size(); i++) {
			ArrayFragment arrayFragment = listFragment.get(i);
			// Only items with a count go into the order; for example, counts [1, 0, 3] give two
			// demands with counts 1 and 3.
			if (arrayFragment.num != 0) {
				OrderUserDemandsVO orderUserDemandsVO = new OrderUserDemandsVO();
				orderUserDemandsVO.cid = arrayFragment.getCustomVO().id;
				orderUserDemandsVO.count = arrayFragment.num;
				list_orderUserDemands.add(orderUserDemandsVO);
				hashMap.put(orderUserDemandsVO, arrayFragment.getCustomVO());
			}
		}

		Bundle bundle = new Bundle();
		bundle.putInt("extra_param", OrderType.CUSTOM.getType());
		CustomLocalVO customLocalVO = new CustomLocalVO();
		customLocalVO.list_orderUserDemands = list_orderUserDemands;
		customLocalVO.hashMap_customVO = hashMap;

		bundle.putSerializable(AddOrderActivity.EXTREA_CUSTOM, customLocalVO);
		bundle.putString(AddOrderActivity.EXTRA_CODE, dialogCode.getCode());
		ActivityUtills.toAddOrderActivity(this, bundle);
		// This screen is finished after starting the order screen, so it is not left in the back
		// stack.
		finish();
	}

	private void requestCustomList() {
		showProgressDialog();
		HttpService.getCustomList(new ListCallBackHandler<CustomVO>() {
			@Override
			public void onListResult(ResultVO resultVO, List<CustomVO> obj, int total) {
				dimissProgressDialog();

				if (resultVO.isOk()) {
					if (obj == null || obj.isEmpty()) {
						ToastManager.show(CustomActivity.this, "无查询数据");
						return;
					}

					// Fragments are appended in reply order, which is the page order the adapter
					// shows.
					for (int i = 0; i < obj.size(); i++) {
						listFragment.add(ArrayFragment.getInstance(obj.get(i)));
					}

					mAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getApplicationContext(), resultVO.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void requestCheckInviteCode() {
		CodeReqVO codeReqVO = new CodeReqVO();
		codeReqVO.code = dialogCode.getCode();

		showProgressDialog();
		HttpService.checkInviteCode(codeReqVO, new SingleCallBackHandler<String>() {
			@Override
			public void onResult(ResultVO resultVO, String obj) {
				dimissProgressDialog();

				if (resultVO.isOk()) {
					ToastManager.show(CustomActivity.this, "验证码成功");
					// A verified code goes on to the order step, using the counts currently held by
					// the fragments.
					toNext();
				} else {
					ToastManager.show(CustomActivity.this, resultVO.getMessage());
				}
			}
		});
	}

	/**
	 * Reads listFragment directly, so getItem returns the same ArrayFragment instance each time
	 * and its count field is kept.
	 */
	public class MyAdapter extends FragmentStatePagerAdapter {
		public MyAdapter(FragmentManager fm) {
			super(fm);
		}

		private void addFragment(ArrayFragment arrayFragment) {
			if (arrayFragment != null) {
				listFragment.add(arrayFragment);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return listFragment.size();
		}

		@Override
		public Fragment getItem(int position) {
			return listFragment.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Logs each position whose page is torn down; the fragment instance itself stays in
			// listFragment.
			System.out.println("position Destory" + position);
			super.destroyItem(container, position, object);
		}
	}

	/**
	 * One page per CustomVO: shows the item's name, prices and image, and keeps a count changed by
	 * the add and plus views.
	 */
	public static class ArrayFragment extends Fragment implements View.OnClickListener {

		/**
		 * The CustomVO is set on the field directly rather than passed through fragment arguments.
		 */
		public static ArrayFragment getInstance(CustomVO cvo) {
			ArrayFragment arrayFragment = new ArrayFragment();
			arrayFragment.customVO = cvo;
			return arrayFragment;
		}

		private View mView;
		private ImageView imageView, iv_plus, iv_add;
		private TextView tv_num, tv_name, tv_price, tv_costPrice;

		private int num;
		private CustomVO customVO;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The inflated view is kept and reused when the pager recreates this page. A view may
			// have only one parent, so a reused view still attached to an old container is
			// detached first by clearing that container.
			if (mView == null) {
				mView = inflater.inflate(R.layout.fragment_custom, null);
				setupViews();
			} else {
				ViewGroup parent = (ViewGroup) mView.getParent();
				if (parent != null) {
					parent.removeAllViews();
				}
			}

			return mView;
		}

		private void setupViews() {
			imageView = (ImageView) mView.findViewById(R.id.image);
			iv_plus = (ImageView) mView.findViewById(R.id.plus);
			iv_add = (ImageView) mView.findViewById(R.id.add);
			tv_num = (TextView) mView.findViewById(R.id.num);
			tv_name = (TextView) mView.findViewById(R.id.name);
			tv_price = (TextView) mView.findViewById(R.id.price);
			tv_costPrice = (TextView) mView.findViewById(R.id.costPrice);

			iv_plus.setOnClickListener(this);
			iv_add.setOnClickListener(this);

			if (customVO != null) {
				tv_name.setText("" + customVO.name);
				// Prices are shown divided by 100; for example, a price of 12900 shows as ￥129.0.
				// The cost price is drawn struck through.
				tv_price.setText("￥" + customVO.price / 100f);
				tv_costPrice.setText("￥" + customVO.costPrice / 100f);
				tv_costPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				Picasso.with(mView.getContext()).load(customVO.img).into(imageView);
			}
		}

		public CustomVO getCustomVO() {
			return this.customVO;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add:
				num++;
				tv_num.setText(num + " 件");
				break;
			case R.id.plus:
				// Decrements but never goes below 0, so repeated taps at 0 keep the count at 0.
				num--;
				if (num < 0) {
					num = 0;
				}
				tv_num.setText(num + " 件");
				break;
			}
		}
	}

}

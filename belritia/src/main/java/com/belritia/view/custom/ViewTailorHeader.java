/*
 * A header view showing a randomly chosen background, a tailor's avatar and text, and a ViewPager
 * carousel of JiaodiantuVO pages. setHeader fills the text, loads the images into the pager
 * adapter and starts a Handler loop that moves to the next page every 3000 ms. Attaching to the
 * window restarts that loop when pages exist, and detaching removes its pending message. Tapping a
 * page opens a web activity with that page's url and title.
 */
package com.belritia.view.custom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.view.ActivityUtills;
import com.belritia.vo.JiaodiantuVO;
import com.belritia.vo.TailorDetailVO;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ViewTailorHeader extends LinearLayout{

	private LinearLayout layout_header;
	private ImageView iv_bgHead, iv_header;
	private TextView tv_name, tv_remark, tv_desc;
	private ViewPager viewPager;
	private TuAdapter adapter;

	public ViewTailorHeader(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.view_tailorheader, null);
		addView(view);
		
		layout_header = (LinearLayout) view.findViewById(R.id.layout_header);
		
		iv_bgHead = (ImageView) view.findViewById(R.id.bg_head);
		iv_header = (ImageView) view.findViewById(R.id.iv_head);
		tv_name = (TextView) view.findViewById(R.id.name);
		tv_remark = (TextView) view.findViewById(R.id.remark);
		tv_desc = (TextView) view.findViewById(R.id.desc);

		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		adapter = new TuAdapter();
		viewPager.setAdapter(adapter);
		// The cast needs bg_head's parent to be a FrameLayout; its width is set to the full screen
		// width in pixels.
		android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) iv_bgHead.getLayoutParams();
		lp.width = getResources().getDisplayMetrics().widthPixels;
		iv_bgHead.setLayoutParams(lp);
		// nextInt(3) yields 0, 1 or 2, so each new header picks one of the three backgrounds at
		// random.
		switch (new Random().nextInt(3)) {
		default:
		case 0:
			iv_bgHead.setImageResource(R.mipmap.icon_img_0220);
			break;
		case 1:
			iv_bgHead.setImageResource(R.mipmap.icon_img_0222);
			break;
		case 2:
			iv_bgHead.setImageResource(R.mipmap.icon_img_0221);
			break;
		}
	}

	public void setHeader(TailorDetailVO vo) {
		if (vo != null) {
			// Concatenating with "" shows null fields as the text "null" rather than failing.
			tv_name.setText("" + vo.name);
			tv_remark.setText("" + vo.remark);
			tv_desc.setText("" + vo.desc);
			Picasso.with(getContext()).load(vo.headpic).into(iv_header);
			// A non-null but empty news list leaves the adapter's previous pages in place, because
			// addDatas ignores it, and still starts the timer.
			if (vo.news == null) {
				viewPager.setVisibility(GONE);
			} else {
				adapter.addDatas(vo.news);
				// A repeated call restarts the one timer loop rather than adding another.
				handler.removeMessages(0);
				handler.sendEmptyMessageDelayed(0, 3000);
			}
		}
	}
	
	/**
	 * Runs every 3000 ms while the header is shown and keeps reposting itself even after an
	 * exception. It moves to the next page and from the last one back to the first.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// With count 3 and current page 2, index becomes 3, reaches count and wraps to 0.
				// With no pages, the index is always 0.
				int count = adapter.getCount();
				int index = viewPager.getCurrentItem();
				if (++index >= count) {
					index = 0;
				}
				viewPager.setCurrentItem(index);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The Handler was built without a Looper argument, so it runs on the thread that
			// created the view. Only removeMessages(0) stops this repost.
			handler.sendEmptyMessageDelayed(0, 3000);
		};
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The timer stopped when the header left the window starts again once it is back.
		if (adapter.getCount() > 0) {
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 3000);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removing the pending message stops the loop, so it does not keep reposting while the
		// header is detached.
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	class TuAdapter extends PagerAdapter {
		private List<JiaodiantuVO> datas = new ArrayList<JiaodiantuVO>();

		/**
		 * A null or empty list is ignored and the current pages remain; any other list replaces
		 * them all.
		 */
		public void addDatas(List<JiaodiantuVO> ds) {
			if (ds == null || ds.isEmpty())
				return;
			datas.clear();
			datas.addAll(ds);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView returned by instantiateItem, so an identity
			// compare matches a page to its view.
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(getContext());
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			iv.setLayoutParams(lp);
			container.addView(iv);
			// The final copy is captured by the click listener, so a tap uses the url and title of
			// the item this page was built for.
			final JiaodiantuVO data = datas.get(position);
			iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Bundle b = new Bundle();
					b.putString("url", data.getUrl());
					b.putString("title", data.getTitle());
					ActivityUtills.toWebActivity(getContext(), b);
				}
			});
			Picasso.with(getContext()).load(datas.get(position).getPic()).into(iv);
			return iv;
		}
	}
}

/*
 * Scrollable page that lists prices under group headings inside one vertical layout. setData shows
 * the groups already cached on the PriceVO right away. Otherwise it requests the cloth type's sub
 * types, turns each one into a PriceSubVO, stores the list on that PriceVO and draws it. show
 * rebuilds the whole layout every time, from headings and name-and-price rows made by text.
 */
package com.belritia.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.vo.ClothTypeSubVO;
import com.belritia.vo.PriceSubVO;
import com.belritia.vo.PriceVO;
import com.belritia.vo.TailorPriceVO;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the price list: for each group of the cloth type its name, then each item with its
 * price. The groups are loaded the first time the page is shown and kept in the PriceVO.
 */
public class PriceItemView extends ScrollView {

	private LinearLayout content;
	private PriceVO price;
	private int padding;

	public PriceItemView(Context context) {
		super(context);
		// Pixels for 12dp, used as the horizontal padding of every text and halved for its
		// vertical padding.
		padding = (int) (12 * getResources().getDisplayMetrics().density);
		content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setData(final PriceVO price) {
		this.price = price;
		// Cleared first so the previous type's rows do not stay on screen while the request runs.
		content.removeAllViews();
		// A null list means the groups are not loaded yet; an empty list counts as a loaded result
		// and shows the no-price line without a request.
		if (price.getSubs() != null) {
			show(price.getSubs());
			return;
		}
		HttpService.getClothTypeSubTypes(price.getId(), new ListCallBackHandler<ClothTypeSubVO>() {
			@Override
			public void onListResult(ResultVO result, List<ClothTypeSubVO> data, int count) {
				if (!result.isOk()) {
					ToastManager.show(getContext(), result.getMessage());
					return;
				}
				List<PriceSubVO> subs = new ArrayList<PriceSubVO>();
				for (ClothTypeSubVO type : data) {
					PriceSubVO sub = new PriceSubVO();
					sub.setTailorCata(type.tailorCata);
					sub.setTailorPriceList(type.tailorPriceList);
					subs.add(sub);
				}
				// Cached even when the page has moved on, so a later setData with this PriceVO
				// skips the request.
				price.setSubs(subs);
				// The page may show another type by now.
				if (PriceItemView.this.price == price) {
					show(subs);
				}
			}
		});
	}

	private void show(List<PriceSubVO> subs) {
		content.removeAllViews();
		if (subs.isEmpty()) {
			content.addView(text("暂无价格", Color.GRAY, 14));
		}
		for (PriceSubVO sub : subs) {
			if (sub.getTailorCata() != null) {
				TextView heading = text(sub.getTailorCata().cata, Color.BLACK, 16);
				heading.setBackgroundColor(0xFFEEEEEE);
				content.addView(heading);
			}
			// A group that has a heading but no item list shows only the heading.
			if (sub.getTailorPriceList() == null) {
				continue;
			}
			for (TailorPriceVO item : sub.getTailorPriceList()) {
				LinearLayout row = new LinearLayout(getContext());
				row.addView(text(item.name, Color.DKGRAY, 14), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
				// The price is in cents, so 1250 shows as ￥12.5.
				row.addView(text("￥" + item.price / 100F, Color.DKGRAY, 14));
				content.addView(row);
			}
		}
	}

	private TextView text(String value, int color, int size) {
		TextView view = new TextView(getContext());
		view.setText(value);
		view.setTextColor(color);
		view.setTextSize(size);
		view.setPadding(padding, padding / 2, padding, padding / 2);
		return view;
	}
}

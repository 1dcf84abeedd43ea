/*
 * Turns the cloth types from the server into PriceVO entries that carry only an id and a name,
 * then refreshes the pager adapter and the tab strip from that list.
 */
package com.belritia.activity;

import com.belritia.common.ToastManager;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.vo.PicVO;
import com.belritia.vo.PriceVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes one price page and tab for each cloth type; each page loads its prices when shown.
 */
class PriceLoadCallback implements ListCallBackHandler<PicVO> {

	private final PriceActivity activity;

	PriceLoadCallback(PriceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListResult(ResultVO result, List<PicVO> data, int count) {
		// On failure the adapter keeps its old pages.
		if (!result.isOk()) {
			ToastManager.show(activity, result.getMessage());
			return;
		}
		List<PriceVO> prices = new ArrayList<PriceVO>();
		for (PicVO type : data) {
			PriceVO price = new PriceVO();
			price.setId(type.id);
			price.setName(type.name);
			prices.add(price);
		}
		activity.adapter.setItems(prices);
		// For example, types with ids 3 and 5 give two entries and two tabs in that order; the
		// indicator is refreshed after setItems so it reads the new pages.
		activity.tabIndicator.notifyDataSetChanged();
	}
}

package com.belritia.activity;

import android.view.View;

import com.belritia.common.ToastManager;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.vo.TailorVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer for both tailor screens: the tailor list (TailorVO) fills the grid; a tailor's details
 * (TailorDetailVO, one entry) fill the detail screen. The callers pass it raw, so one class serves
 * both element types.
 */
class TailorLoadCallback<T extends TailorVO> implements ListCallBackHandler<T> {

	private final TailorListActivity listActivity;
	private final TailorActivity detailActivity;

	TailorLoadCallback(TailorListActivity activity) {
		this.listActivity = activity;
		this.detailActivity = null;
	}

	TailorLoadCallback(TailorActivity activity) {
		this.listActivity = null;
		this.detailActivity = activity;
	}

	@Override
	public void onListResult(ResultVO result, List<T> data, int count) {
		// Exactly one activity is set, chosen by the constructor, so a null listActivity means
		// this callback serves the detail screen.
		if (listActivity != null) {
			// The loading view and pull-refresh state are reset whatever the result, so a failed
			// load does not leave them showing.
			listActivity.loadingView.setVisibility(View.GONE);
			listActivity.pullRefreshView.finishLoading();
			if (result.isOk()) {
				// Copied into an ArrayList of the base type so the adapter takes it whatever T is.
				listActivity.adapter.replaceItems(new ArrayList<TailorVO>(data));
			} else {
				ToastManager.show(listActivity, result.getMessage());
			}
		} else {
			// An OK result with no entries shows the fixed message instead of binding; only the
			// first entry is used.
			if (result.isOk() && data != null && !data.isEmpty()) {
				detailActivity.tailor = data.get(0);
				detailActivity.bindViews();
			} else {
				ToastManager.show(detailActivity, result.isOk() ? "无查询数据" : result.getMessage());
			}
		}
	}
}

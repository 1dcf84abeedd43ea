/*
 * Ends a brand-grid load started by PinpaisActivity. The spinner and the pull-to-refresh state are
 * cleared whatever the outcome, then the adapter gets the new list.
 */
package com.belritia.activity;

import android.view.View;

import com.belritia.common.ToastManager;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.vo.PinpaiVO;

import java.util.List;

/**
 * Shows the loaded brands; a failed load keeps the grid and says why.
 */
class PinpaiLoadCallback implements ListCallBackHandler<PinpaiVO> {

	private final PinpaisActivity activity;

	PinpaiLoadCallback(PinpaisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListResult(ResultVO result, List<PinpaiVO> data, int count) {
		// Both steps run before the result check, so a failed load does not leave the grid in its
		// loading state.
		activity.loadingView.setVisibility(View.GONE);
		activity.refreshGrid.finishLoading();
		if (result.isOk()) {
			activity.adapter.setItems(data);
		} else {
			ToastManager.show(activity, result.getMessage());
		}
	}
}

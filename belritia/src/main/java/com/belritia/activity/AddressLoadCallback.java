/*
 * Handles the answer to loading addresses on the address list screen: it ends both loading
 * indicators, then fills the adapter or reports the error.
 */
package com.belritia.activity;

import android.view.View;

import com.belritia.common.ToastManager;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.vo.AddressVO;

import java.util.List;

/**
 * Shows the loaded addresses; a failed load keeps the list and says why.
 */
class AddressLoadCallback implements ListCallBackHandler<AddressVO> {

	private final AddrListActivity activity;

	AddressLoadCallback(AddrListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListResult(ResultVO result, List<AddressVO> data, int count) {
		// Both indicators are ended before the result is checked, on success and failure alike, so
		// a failed reload does not leave the spinner or the pull-to-refresh state running.
		activity.loadingView.setVisibility(View.GONE);
		activity.refreshList.finishLoading();
		if (result.isOk()) {
			activity.adapter.setAddresses(data);
		} else {
			ToastManager.show(activity, result.getMessage());
		}
	}
}

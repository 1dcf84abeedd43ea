/*
 * Receives the answer to the address list request for the contact-information screen and hands the
 * addresses to that screen's adapter.
 */
package com.belritia.activity;

import com.belritia.common.ToastManager;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.vo.AddressVO;

import java.util.List;

/**
 * Shows the loaded addresses; a failed load keeps the list and says why.
 */
class AddressDetailLoadCallback implements ListCallBackHandler<AddressVO> {

	private final AddressDetailActivity activity;

	AddressDetailLoadCallback(AddressDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListResult(ResultVO result, List<AddressVO> data, int count) {
		// The data replaces the adapter's addresses only on success.
		if (result.isOk()) {
			activity.adapter.setAddresses(data);
		} else {
			// The message comes from the server reply, and the adapter keeps its previous rows.
			ToastManager.show(activity, result.getMessage());
		}
	}
}

/*
 * Handles the result of a coupon load by hiding the loading view and ending the pull-to-refresh,
 * then handing the list to the adapter.
 */
package com.belritia.view;

import android.view.View;

import com.belritia.common.ToastManager;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.vo.CouponVO;

import java.util.List;

/**
 * Shows the loaded coupons; a failed load keeps the list and says why.
 */
class CouponsCallback implements ListCallBackHandler<CouponVO> {

	private final CouponView host;

	CouponsCallback(CouponView host) {
		this.host = host;
	}

	@Override
	public void onListResult(ResultVO result, List<CouponVO> data, int count) {
		// These run before the result check, so a failed load does not leave the spinner or the
		// pull running.
		host.loadingView.setVisibility(View.GONE);
		host.couponList.finishLoading();
		if (result.isOk()) {
			host.adapter.setCoupons(data);
		} else {
			ToastManager.show(host.getContext(), result.getMessage());
		}
	}
}

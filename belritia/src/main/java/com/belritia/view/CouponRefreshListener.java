package com.belritia.view;

import android.widget.ListView;

import com.belritia.BelritiaApplication;
import com.belritia.listview.PullToRefreshBase;

/**
 * Pulling the coupon list down loads it again; without a logged-in user there is nothing to load.
 */
class CouponRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final CouponView host;

	CouponRefreshListener(CouponView host) {
		this.host = host;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean isPullDown) {
		if (BelritiaApplication.isReady(host.getContext())) {
			host.loadCoupons();
		} else {
			// The pull indicator is still finished, so it doesn't stay on when no request is made.
			refreshView.finishLoading();
		}
	}
}

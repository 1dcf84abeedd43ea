package com.belritia.view;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;

/**
 * Stretches the empty-list row to the height of the coupon list.
 */
class EmptyViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final CouponView host;
	private final LoadingView emptyView;

	EmptyViewPreDrawListener(CouponView host, LoadingView emptyView) {
		this.host = host;
		this.emptyView = emptyView;
	}

	@Override
	public boolean onPreDraw() {
		int height = host.couponList.getRefreshableView().getMeasuredHeight();
		// Only a change is applied, so the relayout it causes does not repeat every frame.
		if (emptyView.getLayoutParams() == null || emptyView.getLayoutParams().height != height) {
			emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}
		return true;
	}
}

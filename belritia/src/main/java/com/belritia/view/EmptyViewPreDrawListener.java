package com.belritia.view;

/**
 * Stretches the empty-list row to the height of the coupon list.
 */
class EmptyViewPreDrawListener extends ListHeightPreDrawListener {

	/**
	 * The host's couponList is the list whose height the empty row follows.
	 */
	EmptyViewPreDrawListener(CouponView host, LoadingView emptyView) {
		super(host.couponList, emptyView);
	}
}

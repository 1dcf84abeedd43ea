package com.belritia.activity;

import com.belritia.common.ToastManager;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.vo.YouhuijuanJihuiVO;

import java.util.List;

/**
 * Shows the first coupon chance: its description and its code.
 */
class CouponLoadHandler implements ListCallBackHandler<YouhuijuanJihuiVO> {

	/**
	 * The first coupon chance loaded from the server, kept here because the mail and text buttons
	 * read it from activity.coupon and refuse while it is null.
	 */
	private final CouponChanceActivity activity;

	CouponLoadHandler(CouponChanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListResult(ResultVO result, List<YouhuijuanJihuiVO> data, int count) {
		// A failed or empty reply keeps whatever was shown before.
		if (result.isOk() && data != null && !data.isEmpty()) {
			activity.coupon = data.get(0);
			activity.chanceContent.setText(activity.coupon.em);
			activity.codeContent.setText(activity.coupon.code);
		} else {
			ToastManager.show(activity, "无优惠信息");
		}
	}
}

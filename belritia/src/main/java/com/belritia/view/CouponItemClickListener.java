/*
 * Reads the coupon that a tapped row holds, puts its code on the system clipboard, then shows a
 * toast with the code.
 */
package com.belritia.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.belritia.common.ToastManager;
import com.belritia.vo.CouponVO;

/**
 * Tapping a coupon copies its code, ready to be pasted or passed on.
 */
class CouponItemClickListener implements View.OnClickListener {

	private final CouponView.CouponAdapter adapter;

	CouponItemClickListener(CouponView.CouponAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The listener must be set on CouponItemView rows, because any other view fails this cast.
		CouponVO coupon = ((CouponItemView) v).getData();
		// A row not yet filled, or a coupon without a code, is ignored and shows no toast.
		if (coupon == null || coupon.getCode() == null) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("优惠码", coupon.getCode()));
		ToastManager.show(v.getContext(), "优惠码已复制：" + coupon.getCode());
	}
}

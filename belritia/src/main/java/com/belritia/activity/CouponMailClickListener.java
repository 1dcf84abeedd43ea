/*
 * Builds a mailto intent from the coupon chance screen's loaded coupon and its message template,
 * and hands it to an e-mail app.
 */
package com.belritia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belritia.common.ToastManager;

/**
 * Writes an e-mail that passes the coupon code on.
 */
class CouponMailClickListener implements View.OnClickListener {

	private final CouponChanceActivity activity;

	CouponMailClickListener(CouponChanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// CouponLoadHandler sets coupon only after a successful, non-empty load; until then there
		// is no code to send.
		if (activity.coupon == null) {
			ToastManager.show(activity, "无优惠码,暂时不能操作");
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, "优惠改衣卷");
		// money is in cents, so 1500 is shown as "15.0".
		intent.putExtra(Intent.EXTRA_TEXT, String.format(activity.couponMessageTemplate, activity.coupon.code, activity.coupon.money / 100f + ""));
		// ACTION_SENDTO with mailto: resolves only to mail apps, and with none installed
		// startActivity throws, which becomes a notice.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastManager.show(activity, "没有可用的邮件应用");
		}
	}
}

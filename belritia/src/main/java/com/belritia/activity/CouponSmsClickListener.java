/*
 * Builds an smsto intent with the coupon message for a messaging app; it is the text-message
 * counterpart of the e-mail share button.
 */
package com.belritia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belritia.common.ToastManager;

/**
 * Writes a text message that passes the coupon code on.
 */
class CouponSmsClickListener implements View.OnClickListener {

	private final CouponChanceActivity activity;

	CouponSmsClickListener(CouponChanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.coupon == null) {
			ToastManager.show(activity, "无优惠码,暂时不能操作");
			return;
		}
		// smsto: without a number leaves the recipient to the user, and sms_body carries the
		// prefilled text.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
		// money is in cents, so 1500 is shown as "15.0".
		intent.putExtra("sms_body", String.format(activity.couponMessageTemplate, activity.coupon.code, activity.coupon.money / 100f + ""));
		// Without a messaging app, startActivity throws ActivityNotFoundException, which is turned
		// into a notice.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastManager.show(activity, "没有可用的短信应用");
		}
	}
}

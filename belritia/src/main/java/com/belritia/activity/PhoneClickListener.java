/*
 * Reads the phone number shown on the order detail screen and opens the dialer with it filled in;
 * ACTION_DIAL does not place the call by itself.
 */
package com.belritia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belritia.common.StringUtil;
import com.belritia.common.ToastManager;

/**
 * Dials the phone number of the staff member serving the order.
 */
class PhoneClickListener implements View.OnClickListener {

	private final OrderDetailActivity activity;

	PhoneClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.dispatcherPhoneText.getText().toString().trim();
		// When StringUtil.isFine rejects the trimmed text, a toast is shown instead of building a
		// dial intent.
		if (!StringUtil.isFine(phone)) {
			ToastManager.show(activity, "暂无联系电话");
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		} catch (ActivityNotFoundException e) {
			ToastManager.show(activity, "无法拨打电话");
		}
	}
}

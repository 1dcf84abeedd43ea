/*
 * Starts the system content picker, limited to images, under the request code that the detail
 * screen's result handler checks.
 */
package com.belritia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.belritia.common.ToastManager;

/**
 * Picks one picture; OrderDetailActivity.onActivityResult uploads it.
 */
class PickImageClickListener implements View.OnClickListener {

	/** OrderDetailActivity.pickImageRequestCode, which is never set and so stays 0. */
	private static final int PICK_IMAGE = 0;

	private final OrderDetailActivity activity;

	PickImageClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		try {
			// If no app handles ACTION_GET_CONTENT for images, startActivityForResult throws, and
			// the catch turns that into a toast.
			activity.startActivityForResult(intent, PICK_IMAGE);
		} catch (ActivityNotFoundException e) {
			ToastManager.show(activity, "没有可用的图片应用");
		}
	}
}

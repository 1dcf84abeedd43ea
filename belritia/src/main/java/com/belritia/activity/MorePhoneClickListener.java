/*
 * Service phone button of the more screen; the calling dialog itself belongs to MoreActivity's
 * showDialogTel.
 */
package com.belritia.activity;

import android.view.View;

/**
 * Offers to call the service line.
 */
class MorePhoneClickListener implements View.OnClickListener {

	private final MoreActivity activity;

	MorePhoneClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDialogTel();
	}
}

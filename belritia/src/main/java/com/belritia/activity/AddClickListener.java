/*
 * Starts the address form from the address list screen's add button.
 */
package com.belritia.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens an empty address form.
 */
class AddClickListener implements View.OnClickListener {

	private final AddrListActivity activity;

	AddClickListener(AddrListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clearing this shared static field drops any address an earlier edit tap stored there.
		AddAddressActivity.pendingAddress = null;
		activity.startActivity(new Intent(activity, AddAddressActivity.class));
	}
}

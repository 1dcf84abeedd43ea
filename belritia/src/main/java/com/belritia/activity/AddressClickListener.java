package com.belritia.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the saved addresses; the order form shows the default address again when it resumes.
 */
class AddressClickListener implements View.OnClickListener {

	private final AddOrderActivity activity;

	AddressClickListener(AddOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// No extras and no result are used. The order form reads AddrKeeper again in onResume.
		activity.startActivity(new Intent(activity, AddrListActivity.class));
	}
}

/*
 * Starts the address form from the contact-information screen's header, the same way the address
 * list's add button does.
 */
package com.belritia.activity;

import android.content.Intent;
import android.view.View;

/**
 * The header's right button: opens an empty address form.
 */
class AddHeaderClickListener implements View.OnClickListener {

	private final AddressDetailActivity activity;

	AddHeaderClickListener(AddressDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Cleared first so an address an earlier edit tap stored in this static field does not
		// carry over.
		AddAddressActivity.pendingAddress = null;
		activity.startActivity(new Intent(activity, AddAddressActivity.class));
	}
}

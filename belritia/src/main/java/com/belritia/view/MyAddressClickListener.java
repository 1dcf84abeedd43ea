/*
 * Starts the address list screen with MyView's context on any tap, with no login check first.
 */
package com.belritia.view;

import android.content.Intent;
import android.view.View;

/**
 * Opens the saved addresses.
 */
class MyAddressClickListener implements View.OnClickListener {

	private final MyView host;

	MyAddressClickListener(MyView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.getContext().startActivity(new Intent(host.getContext(), com.belritia.activity.AddrListActivity.class));
	}
}

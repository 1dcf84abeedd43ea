/*
 * Starts the price list screen with NewShouyeView's context on any tap, without a login check.
 */
package com.belritia.view;

import android.content.Intent;
import android.view.View;

/**
 * Opens the price list.
 */
class PriceClickListener implements View.OnClickListener {

	private final NewShouyeView host;

	PriceClickListener(NewShouyeView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.getContext().startActivity(new Intent(host.getContext(), com.belritia.activity.PriceActivity.class));
	}
}

package com.belritia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * The placeholder shown when there is no address: opens an empty address form.
 */
class AddressEmptyClickListener implements View.OnClickListener {

	private final AddressItemView itemView;

	AddressEmptyClickListener(AddressItemView itemView) {
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		// pendingAddress is cleared so no address left from earlier fills the form.
		com.belritia.activity.AddAddressActivity.pendingAddress = null;
		Context context = itemView.getContext();
		Intent intent = new Intent(context, com.belritia.activity.AddAddressActivity.class);
		// List rows are built on the application context.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}

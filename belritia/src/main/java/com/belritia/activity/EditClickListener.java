package com.belritia.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.belritia.view.AddressItemView;

/**
 * Opens the form on the tapped address to edit it.
 */
class EditClickListener implements View.OnClickListener {

	private final AddrListActivity.AddressAdapter adapter;
	private final AddressItemView itemView;

	EditClickListener(AddrListActivity.AddressAdapter adapter, AddressItemView itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		// The address is passed in a static field rather than in the intent, so it must be set
		// before the form starts.
		AddAddressActivity.pendingAddress = itemView.getData();
		// The rows are built on the application context; the list they sit in has the screen's.
		Context context = ((View) itemView.getParent()).getContext();
		context.startActivity(new Intent(context, AddAddressActivity.class));
	}
}

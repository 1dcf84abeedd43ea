package com.belritia.activity;

import android.view.View;

/**
 * The form's selectable button: whether the address is submitted as the default address. Each
 * tap flips it; SaveClickListener reads buttonSelected.
 */
class SubmitClickListener implements View.OnClickListener {

	private final AddAddressActivity activity;

	SubmitClickListener(AddAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.buttonSelected = !activity.buttonSelected;
		activity.submitButton.setSelected(activity.buttonSelected);
	}
}

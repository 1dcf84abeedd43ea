package com.belritia.activity;

import android.view.View;

/**
 * The form's submit button: saves the address like the save button. The button is selected while
 * the form can be sent and unselected while a save is under way (see SaveClickListener).
 */
class SubmitClickListener implements View.OnClickListener {

	/** Made with the screen, so it still knows the address being edited. */
	private final SaveClickListener save;

	SubmitClickListener(AddAddressActivity activity) {
		// Built once here, so it takes pendingAddress now. Create this before onPause clears it.
		this.save = new SaveClickListener(activity);
	}

	@Override
	public void onClick(View v) {
		save.onClick(v);
	}
}

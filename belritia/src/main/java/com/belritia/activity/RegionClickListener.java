/*
 * Opens the system contacts picker under PICK_CONTACT, and the chosen contact comes back through
 * the address form's result handler.
 */
package com.belritia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

/**
 * Opens the contacts picker; AddAddressActivity.onActivityResult fills in the chosen contact's
 * name and phone.
 */
class RegionClickListener implements View.OnClickListener {

	/** AddAddressActivity.PICK_CONTACT */
	private static final int PICK_CONTACT = 0x01;

	private final AddAddressActivity activity;

	RegionClickListener(AddAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// ACTION_PICK on Contacts.CONTENT_URI returns a contact URI, not the phone number itself.
		Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
		try {
			activity.startActivityForResult(intent, PICK_CONTACT);
		} catch (ActivityNotFoundException e) {
			// A device without a contacts picker throws ActivityNotFoundException, and a toast is
			// shown instead.
			Toast.makeText(activity, "选择出错", Toast.LENGTH_SHORT).show();
		}
	}
}

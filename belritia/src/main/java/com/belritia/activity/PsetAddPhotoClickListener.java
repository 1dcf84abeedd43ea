package com.belritia.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * The grid's add cell: picks a picture; CreatePsetActivity.onActivityResult adds it.
 */
class PsetAddPhotoClickListener implements View.OnClickListener {

	private final CreatePsetActivity.PsetPhotoAdapter adapter;

	PsetAddPhotoClickListener(CreatePsetActivity.PsetPhotoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The cells are inflated with the screen's inflater, so their context is the screen.
		Activity activity = (Activity) v.getContext();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// A device with no such app throws here, and a toast is shown instead of a crash.
		try {
			activity.startActivityForResult(intent, CreatePsetActivity.pickRequestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可用的图片应用", Toast.LENGTH_SHORT).show();
		}
	}
}

package com.belritia.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

/**
 * Tapping a chosen picture asks whether to take it out again.
 */
class PsetPhotoClickListener implements View.OnClickListener {

	private final CreatePsetActivity.PsetPhotoAdapter adapter;

	PsetPhotoClickListener(CreatePsetActivity.PsetPhotoAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The image sits in its grid cell; the grid tells the cell's position.
		View cell = v;
		// Climbs from the tapped view to the direct child of the first AdapterView above it.
		while (cell.getParent() instanceof View && !(cell.getParent() instanceof AdapterView)) {
			cell = (View) cell.getParent();
		}
		// A view outside any AdapterView has no position, so the tap is ignored.
		if (!(cell.getParent() instanceof AdapterView)) {
			return;
		}
		final int position = ((AdapterView<?>) cell.getParent()).getPositionForView(cell);
		// Positions outside photoUris, such as INVALID_POSITION (-1), are ignored.
		if (position < 0 || position >= adapter.photoUris.size()) {
			return;
		}
		new AlertDialog.Builder(v.getContext()).setMessage("删除这张图片？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removes by index, using the position taken when the dialog was opened.
						adapter.photoUris.remove(position);
						adapter.notifyDataSetChanged();
					}
				}).setNegativeButton("取消", null).show();
	}
}

/*
 * Yes/no material dialog whose answer is read from isGiveup after it closes. show clears the flag,
 * and only confirm sets it before either button dismisses.
 */
package com.belritia.view.dialog;

import android.content.Context;
import android.view.View;

import com.belritia.R;
import com.rey.material.app.Dialog;

public class DialogHasNewImg extends Dialog implements View.OnClickListener {

	private boolean isGiveup = false;

	public DialogHasNewImg(Context context) {
		super(context);

		setContentView(R.layout.dialog_hasnewimg);
		findViewById(R.id.confirm).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);
	}

	public void show() {
		super.show();
		isGiveup = false;
	}

	public boolean isGiveup() {
		return isGiveup;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			// This case falls through to cancel, so confirm also dismisses.
			isGiveup = true;
		case R.id.cancel:
			dismiss();
			break;

		default:
			break;
		}
	}

}

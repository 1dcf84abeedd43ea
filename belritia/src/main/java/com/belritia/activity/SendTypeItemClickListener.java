package com.belritia.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.belritia.view.SentItemView;

/**
 * Takes the tapped send type as the choice for the order form and goes back to it.
 */
class SendTypeItemClickListener implements View.OnClickListener {

	private final SendTypeActivity.SendTypeAdapter adapter;
	private final SentItemView itemView;

	SendTypeItemClickListener(SendTypeActivity.SendTypeAdapter adapter, SentItemView itemView) {
		this.adapter = adapter;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		// Stored before finishing, so it is already set when the order form comes back to the
		// front.
		SendTypeActivity.selectedSendType = itemView.getSendType();
		// The rows are built on the application context; the list they sit in has the screen's.
		Context context = ((View) itemView.getParent()).getContext();
		// If that context is not an Activity, the choice is kept but the screen stays open.
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}

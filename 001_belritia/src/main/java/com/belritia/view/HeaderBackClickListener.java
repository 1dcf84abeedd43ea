package com.belritia.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Back button of the title bar: closes the screen the header stands in.
 */
public class HeaderBackClickListener implements View.OnClickListener {

	private final HeaderView headerView;

	public HeaderBackClickListener(HeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public void onClick(View v) {
		Context context = headerView.getContext();
		while (context instanceof ContextWrapper && !(context instanceof Activity)) {
			context = ((ContextWrapper) context).getBaseContext();
		}
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}

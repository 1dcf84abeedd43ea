/*
 * Starts the tailor list screen with NewShouyeView's context on any tap; the tapped view itself is
 * not read.
 */
package com.belritia.view;

import android.content.Intent;
import android.view.View;

/**
 * Opens the star tailors.
 */
class CaifengClickListener implements View.OnClickListener {

	private final NewShouyeView host;

	CaifengClickListener(NewShouyeView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		host.getContext().startActivity(new Intent(host.getContext(), com.belritia.activity.TailorListActivity.class));
	}
}

/*
 * Starts the order form for an alteration, but only once the login check passes.
 */
package com.belritia.view;

import android.content.Intent;
import android.view.View;

import com.belritia.BelritiaApplication;
import com.belritia.vo.OrderType;

/**
 * Opens the order form for an alteration.
 */
class GaiyiClickListener implements View.OnClickListener {

	private final NewShouyeView host;

	GaiyiClickListener(NewShouyeView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if (BelritiaApplication.checkLogin(host.getContext())) {
			// The order type goes through the application's static field rather than the intent,
			// so it must be set before the screen starts.
			BelritiaApplication.currentOrderType = OrderType.GAIYI;
			host.getContext().startActivity(new Intent(host.getContext(), com.belritia.activity.AddOrderActivity.class));
		}
	}
}

package com.belritia.view;

import android.content.Intent;
import android.view.View;

import com.belritia.BelritiaApplication;
import com.belritia.vo.OrderType;

/**
 * The icons show the steps of an order (order, pick-up, alteration, price); tapping any of them starts an alteration order.
 */
class OrderStepClickListener implements View.OnClickListener {

	private final NewShouyeView host;

	OrderStepClickListener(NewShouyeView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		if (BelritiaApplication.checkLogin(host.getContext())) {
			BelritiaApplication.currentOrderType = OrderType.GAIYI;
			host.getContext().startActivity(new Intent(host.getContext(), com.belritia.activity.AddOrderActivity.class));
		}
	}
}

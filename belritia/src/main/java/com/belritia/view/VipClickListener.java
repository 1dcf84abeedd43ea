/*
 * Held by the home view; a tap starts WebActivity with a fixed page address and title, passed as
 * the "url" and "title" extras.
 */
package com.belritia.view;

import android.content.Intent;
import android.view.View;

/**
 * Shows the VIP service page.
 */
class VipClickListener implements View.OnClickListener {

	private final NewShouyeView host;

	VipClickListener(NewShouyeView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(host.getContext(), com.belritia.activity.WebActivity.class);
		intent.putExtra("url", "http://m.tailor-shop.example/vip_service");
		intent.putExtra("title", "尊贵VIP");
		host.getContext().startActivity(intent);
	}
}

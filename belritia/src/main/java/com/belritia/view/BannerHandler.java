package com.belritia.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Turns the banner pager to the next page, back to the first after the last.
 */
class BannerHandler extends Handler {

	private final NewShouyeView host;

	BannerHandler(NewShouyeView host, Looper looper) {
		super(looper);
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		int count = host.bannerAdapter.getCount();
		// With one banner or none there is nothing to turn. The modulo wraps, so with 3 banners
		// page 2 goes to 0.
		if (count > 1) {
			host.bannerPager.setCurrentItem((host.bannerPager.getCurrentItem() + 1) % count);
		}
	}
}

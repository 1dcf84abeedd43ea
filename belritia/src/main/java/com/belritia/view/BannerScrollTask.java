package com.belritia.view;

import java.util.TimerTask;

/**
 * Timer task that asks the main thread to turn the banner pager one page. Its first run, at once
 * when the timer starts, is skipped, so the first banner stays for a whole period.
 */
class BannerScrollTask extends TimerTask {

	private final NewShouyeView host;
	private boolean first = true;

	BannerScrollTask(NewShouyeView host) {
		this.host = host;
	}

	@Override
	public void run() {
		if (first) {
			first = false;
			return;
		}
		// This runs on the timer's thread, so the pager is turned through the handler, not here.
		host.handler.sendEmptyMessage(0);
	}
}

package com.belritia.view;

import com.belritia.common.ToastManager;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.vo.JiaodiantuVO;

import java.util.List;

/**
 * Puts the loaded banners into the pager and starts turning them.
 */
class BannerCallback implements ListCallBackHandler<JiaodiantuVO> {

	private final NewShouyeView host;

	BannerCallback(NewShouyeView host) {
		this.host = host;
	}

	@Override
	public void onListResult(ResultVO result, List<JiaodiantuVO> data, int count) {
		// On failure the current banners and timer stay as they are, and only the message is
		// shown.
		if (result.isOk()) {
			host.bannerAdapter.setBanners(data);
			// The indicator is refreshed after the adapter, so its dots match the new banners.
			host.indicator.notifyDataSetChanged();
			// A running timer is replaced, not doubled.
			host.stopBanner();
			host.startBanner();
		} else {
			ToastManager.show(host.getContext(), result.getMessage());
		}
	}
}

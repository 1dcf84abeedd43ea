/*
 * Click listener bound to one banner: a tap starts the web screen with the banner's link and title
 * as the "url" and "title" extras, using the tapped view's context.
 */
package com.belritia.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.belritia.vo.JiaodiantuVO;

/**
 * Shows the page a banner links to; a banner without a link does nothing.
 */
class BannerClickListener implements View.OnClickListener {

	private final NewShouyeView.BannerAdapter adapter;
	private final JiaodiantuVO banner;

	BannerClickListener(NewShouyeView.BannerAdapter adapter, JiaodiantuVO banner) {
		this.adapter = adapter;
		this.banner = banner;
	}

	@Override
	public void onClick(View v) {
		// TextUtils.isEmpty treats both a null and an empty link as no link.
		if (TextUtils.isEmpty(banner.getUrl())) {
			return;
		}
		Intent intent = new Intent(v.getContext(), com.belritia.activity.WebActivity.class);
		intent.putExtra("url", banner.getUrl());
		intent.putExtra("title", banner.getTitle());
		v.getContext().startActivity(intent);
	}
}

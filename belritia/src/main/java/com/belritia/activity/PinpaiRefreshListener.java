/*
 * Connects the brand grid's pull gesture to PinpaisActivity.loadPinpais; the direction flag is
 * ignored, so pulling either way reloads.
 */
package com.belritia.activity;

import android.widget.GridView;

import com.belritia.listview.PullToRefreshBase;

/**
 * Pulling the brand grid down loads it again.
 */
class PinpaiRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {

	private final PinpaisActivity activity;

	PinpaiRefreshListener(PinpaisActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView, boolean isPullDown) {
		activity.loadPinpais();
	}
}

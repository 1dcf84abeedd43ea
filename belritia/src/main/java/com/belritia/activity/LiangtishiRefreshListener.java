package com.belritia.activity;

import android.widget.ListView;

import com.belritia.listview.PullToRefreshBase;

/**
 * Pulling the list down looks for measuring staff near the location again.
 */
class LiangtishiRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final LiangtishiActivity activity;

	LiangtishiRefreshListener(LiangtishiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean isPullDown) {
		// Both pull directions run the same reload, though only pull-down is enabled on this list.
		activity.loadNearbyTailors();
	}
}

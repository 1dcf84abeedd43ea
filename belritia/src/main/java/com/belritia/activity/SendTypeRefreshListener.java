package com.belritia.activity;

import android.widget.ListView;

import com.belritia.listview.PullToRefreshBase;

/**
 * The send types are fixed, so a pull down has nothing to load and just ends.
 */
class SendTypeRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final SendTypeActivity activity;

	SendTypeRefreshListener(SendTypeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean isPullDown) {
		// Ends the pull straight away; no data is requested.
		activity.refreshList.finishLoading();
	}
}

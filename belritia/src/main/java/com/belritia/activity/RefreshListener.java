/*
 * Connects the address list's pull gesture to AddrListActivity.loadAddresses; the direction flag
 * is not used, so either pull reloads the list.
 */
package com.belritia.activity;

import android.widget.ListView;

import com.belritia.listview.PullToRefreshBase;

/**
 * Pulling the address list down loads it again.
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	private final AddrListActivity activity;

	RefreshListener(AddrListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView, boolean isPullDown) {
		activity.loadAddresses();
	}
}

/*
 * Connects the tailor grid's pull gesture to TailorListActivity.loadData; the pull direction is
 * ignored, so any pull reloads the whole grid.
 */
package com.belritia.activity;

import android.widget.GridView;

import com.belritia.listview.PullToRefreshBase;

/**
 * Pulling the tailor grid down loads it again.
 */
class TailorRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {

	private final TailorListActivity activity;

	TailorRefreshListener(TailorListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView, boolean isPullDown) {
		activity.loadData();
	}
}

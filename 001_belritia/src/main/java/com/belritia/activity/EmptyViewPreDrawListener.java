package com.belritia.activity;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.belritia.view.LoadingView;

/**
 * Stretches the empty-list row to the height of the address list.
 */
class EmptyViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final AddrListActivity activity;
	private final LoadingView emptyView;

	EmptyViewPreDrawListener(AddrListActivity activity, LoadingView emptyView) {
		this.activity = activity;
		this.emptyView = emptyView;
	}

	@Override
	public boolean onPreDraw() {
		int height = activity.refreshList.getRefreshableView().getMeasuredHeight();
		// Only a change is applied, so the relayout it causes does not repeat every frame.
		if (emptyView.getLayoutParams() == null || emptyView.getLayoutParams().height != height) {
			emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}
		return true;
	}
}

package com.belritia.activity;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.belritia.view.LoadingView;

/**
 * Stretches the empty-grid cell to the height of the grid.
 */
class PinpaiPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final PinpaisActivity activity;
	private final LoadingView emptyView;

	PinpaiPreDrawListener(PinpaisActivity activity, LoadingView emptyView) {
		this.activity = activity;
		this.emptyView = emptyView;
	}

	@Override
	public boolean onPreDraw() {
		int height = activity.refreshGrid.getRefreshableView().getMeasuredHeight();
		// Only a change is applied, so the relayout it causes does not repeat every frame.
		if (emptyView.getLayoutParams() == null || emptyView.getLayoutParams().height != height) {
			emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}
		return true;
	}
}

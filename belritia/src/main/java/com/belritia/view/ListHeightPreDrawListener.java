package com.belritia.view;

import android.view.ViewTreeObserver;
import android.widget.AbsListView;

import com.belritia.listview.PullToRefreshBase;

/**
 * Stretches an empty-list row (or grid cell) to the height of its pull-to-refresh list or grid.
 */
public class ListHeightPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final PullToRefreshBase<?> list;
	private final LoadingView emptyView;

	public ListHeightPreDrawListener(PullToRefreshBase<?> list, LoadingView emptyView) {
		this.list = list;
		this.emptyView = emptyView;
	}

	@Override
	public boolean onPreDraw() {
		// The inner list or grid is measured again on every frame, so a resize is picked up on the
		// next draw.
		int height = list.getRefreshableView().getMeasuredHeight();
		// Only a change is applied, so the relayout it causes does not repeat every frame.
		if (emptyView.getLayoutParams() == null || emptyView.getLayoutParams().height != height) {
			emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
		}
		// Returning true lets this frame draw. The listener stays registered.
		return true;
	}
}

package com.belritia.activity;

import com.belritia.view.ListHeightPreDrawListener;
import com.belritia.view.LoadingView;

/**
 * Stretches the empty-grid cell to the height of the grid.
 */
class PinpaiPreDrawListener extends ListHeightPreDrawListener {

	PinpaiPreDrawListener(PinpaisActivity activity, LoadingView emptyView) {
		// This measures against the pull-to-refresh grid, not the inner GridView.
		super(activity.refreshGrid, emptyView);
	}
}

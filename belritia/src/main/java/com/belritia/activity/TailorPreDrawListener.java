package com.belritia.activity;

import com.belritia.view.ListHeightPreDrawListener;
import com.belritia.view.LoadingView;

/**
 * Stretches the empty-grid cell to the height of the tailor grid.
 */
class TailorPreDrawListener extends ListHeightPreDrawListener {

	TailorPreDrawListener(TailorListActivity activity, LoadingView emptyView) {
		// Reads activity.pullRefreshView at construction, so it must be assigned before this
		// listener is built.
		super(activity.pullRefreshView, emptyView);
	}
}

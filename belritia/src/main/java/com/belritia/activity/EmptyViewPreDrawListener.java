package com.belritia.activity;

import com.belritia.view.ListHeightPreDrawListener;
import com.belritia.view.LoadingView;

/**
 * Stretches the empty-list row to the height of the address list.
 */
class EmptyViewPreDrawListener extends ListHeightPreDrawListener {

	EmptyViewPreDrawListener(AddrListActivity activity, LoadingView emptyView) {
		// The height is measured against the pull-to-refresh list, so activity.refreshList must
		// already be set.
		super(activity.refreshList, emptyView);
	}
}

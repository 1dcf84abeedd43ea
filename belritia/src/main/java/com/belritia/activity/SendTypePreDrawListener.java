package com.belritia.activity;

import com.belritia.view.ListHeightPreDrawListener;
import com.belritia.view.LoadingView;

/**
 * Stretches the empty-list row to the height of the send-type list.
 */
class SendTypePreDrawListener extends ListHeightPreDrawListener {

	SendTypePreDrawListener(SendTypeActivity activity, LoadingView emptyView) {
		// Measures refreshList, the pull-to-refresh wrapper, not the ListView inside it.
		super(activity.refreshList, emptyView);
	}
}

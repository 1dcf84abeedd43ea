/*
 * Stand-in for handmark's PullToRefreshListView: pull-to-refresh around a ListView. As in the
 * library, the refresh labels sit in the list as its (not selectable) first header and last
 * footer row, so adapter rows start at list position 1.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		// The attrs argument is ignored in this stub, while the library passes it on to the
		// ListView it creates.
		ListView listView = new ListView(context);
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected void addLoadingViews(View header, View footer) {
		FrameLayout headerFrame = new FrameLayout(getContext());
		headerFrame.addView(header);
		getRefreshableView().addHeaderView(headerFrame, null, false);
		FrameLayout footerFrame = new FrameLayout(getContext());
		footerFrame.addView(footer);
		getRefreshableView().addFooterView(footerFrame, null, false);
	}

}

package com.belritia.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.GridView;

/**
 * Wraps a GridView and acts as its scroll listener. It starts loading at the bottom and forwards
 * scroll events to the listener set through setOnScrollListener.
 */
public class PullToRefreshGridView extends PullToRefreshBase implements AbsListView.OnScrollListener {

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createGridView(context, attrs);
	}

    public PullToRefreshGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Pull-up loading is off by default.
        setPullLoadEnabled(false);
    }


    protected GridView createGridView(Context context, AttributeSet attrs) {
        final GridView gv = new GridView(context);
		this.gridView = gv;
		// Clients should register through this class's setOnScrollListener. Calling the grid's own
		// setter would replace this listener and stop scroll loading.
		gv.setOnScrollListener(this);
		return gv;
    }
    
	/**
	 * These fields have no initializers. If they are assigned during the super constructor, an
	 * initializer would overwrite that value afterwards.
	 */
	private GridView	gridView;
	private FooterView footer;
	private OnScrollListener scrollListener;
	
	/**
	 * Sets whether there is more data. When there is none, the footer
	 * is switched to the no-more-data state.
	 * 
	 * @param hasMoreData
	 *            true if there is more data available, false if not.
	 */
	public void setHasMoreData(boolean hasMoreData) {
		// Passing true does nothing, and there is no footer unless scroll loading was enabled. The
		// NO_MORE_DATA state is cleared only by finishLoading's reset.
		if (footer != null && !hasMoreData) {
				footer.setState(LoadStatus.State.NO_MORE_DATA);
		}
	}

	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;
	}

	/**
	 * Check whether the list is scrolled to the bottom.
	 */
	@Override
	protected boolean canPullUp() {
		return isAtBottom();
	}

	/**
	 * Check whether the list is scrolled to the top.
	 */
	@Override
	protected boolean canPullDown() {
		return isAtTop();
	}

	@Override
	protected void startLoading() {
		super.startLoading();
		if (footer != null) {
			footer.setState(LoadStatus.State.REFRESHING);
		}
	}

	/**
	 * Resets the footer state along with the base view.
	 */
	@Override
	public void finishLoading() {
		super.finishLoading();
		if (footer != null) {
			footer.setState(LoadStatus.State.RESET);
		}
	}

	/**
	 * Creates the footer view when scroll loading is enabled.
	 */
	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		if (scrollLoadEnabled) {
			if (footer == null) {
				// The footer is created once and kept even if scroll loading is disabled later.
				footer = new LoadMoreFooter(getContext());
			}
		}
	}

	/**
	 * Starts loading more when scrolling stops or flings at the bottom.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// make sure scroll loading is enabled and there is more data
		if (isScrollLoadEnabled() && canLoadMore()) {
			// if we're idle or flinging and we've reached the bottom
			if ((scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING) && canPullUp()) {
				// start loading more
				startLoading();
			}
		}
		// notify the client
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	/**
	 * Forwards scroll events to the client listener.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// notify the client
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	// Check if the user is allowed to load more
	private boolean canLoadMore() {
		// Without a footer, loading more is always allowed.
		return footer == null || footer.getState() != LoadStatus.State.NO_MORE_DATA;
	}

	// returns true if the list is at the top
	private boolean isAtTop() {
		boolean atTop = false;
		// check if we're at the top
		final Adapter adapter = gridView.getAdapter();
		// A missing or empty adapter counts as being at the top, so pull-down still works with no
		// data.
		if (adapter == null || adapter.isEmpty()) {
			atTop = true;
		} else {
			// With no children laid out, the top counts as 0, which means at top.
			int firstViewTop = gridView.getChildCount() > 0 ? gridView.getChildAt(0).getTop() : 0;
			atTop = firstViewTop >= 0;
		}
		return atTop;
	}

	// returns true if the list is at the bottom
	private boolean isAtBottom() {
		boolean atBottom = true;

		final Adapter adapter = gridView.getAdapter();
		if (adapter != null && !adapter.isEmpty()) {
			atBottom = false;
			// get the total number of list items
			int count = adapter.getCount();
			// get the number of the item which is currently at the bottom
			int bottom = gridView.getLastVisiblePosition();
			// only when the bottom-most item is one of the last two in the
			// list can we be at the end
			if (bottom >= (count - 1) - 1) {
				// make sure the bottom-most item is fully in view
				bottom = Math.min(bottom - gridView.getFirstVisiblePosition(),
						gridView.getChildCount() - 1);
				View bottomChildView = gridView.getChildAt(bottom);
				if (bottomChildView != null) {
					atBottom = bottomChildView.getBottom() <= gridView
							.getBottom();
				}
			}
		}

		return atBottom;
	}
}

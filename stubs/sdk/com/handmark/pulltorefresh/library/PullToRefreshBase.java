/*
 * Stand-in for handmark's Android-PullToRefresh PullToRefreshBase: a vertical LinearLayout holding
 * the refreshable view (made by the subclass) with a label line above and below it. Dragging the
 * view down while it is scrolled to its top (or up while at its end, when an OnRefreshListener2 is
 * set) farther than a threshold and letting go starts a refresh, as do pullDownToRefresh() and
 * pullUpToRefresh(): the label then reads "loading" and the listener is called, until the caller
 * ends it with onRefreshComplete(). Views declared inside it in XML go into the refreshable view.
 * No animation.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private static final String PULL_DOWN_LABEL = "下拉刷新";
	private static final String PULL_UP_LABEL = "上拉加载更多";
	private static final String RELEASE_LABEL = "松开立即刷新";
	private static final String REFRESHING_LABEL = "正在加载...";

	private final T refreshableView;
	private final TextView headerLabel;
	private final TextView footerLabel;
	private final int touchSlop;
	private final int pullDistance;

	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing;
	private float initialY;
	/** 1 while dragging down from the start, -1 while dragging up from the end, else 0. */
	private int dragDirection;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		headerLabel = createLabel(context);
		footerLabel = createLabel(context);
		refreshableView = createRefreshableView(context, attrs);
		// The refreshable view is added through super.addView because the overridden addView puts
		// children inside the refreshable view.
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addLoadingViews(headerLabel, footerLabel);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Puts the two labels above and below the refreshable view. */
	protected void addLoadingViews(View header, View footer) {
		super.addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(footer, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView createLabel(Context context) {
		TextView label = new TextView(context);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		label.setPadding(padding, padding, padding, padding);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(Color.DKGRAY);
		label.setVisibility(View.GONE);
		return label;
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
		onRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
		onRefreshListener = null;
	}

	/** Ends a running refresh: the loading label goes away and pulling works again. */
	public final void onRefreshComplete() {
		refreshing = false;
		headerLabel.setVisibility(View.GONE);
		footerLabel.setVisibility(View.GONE);
	}

	/** What a pull down that went far enough does; ignored while a refresh is running. */
	public final void pullDownToRefresh() {
		startRefresh(true);
	}

	/**
	 * What a pull up that went far enough does; ignored while a refresh is running and when no
	 * OnRefreshListener2 is set (only that one is told which end was pulled).
	 */
	public final void pullUpToRefresh() {
		if (onRefreshListener2 != null) {
			startRefresh(false);
		}
	}

	private void startRefresh(boolean fromStart) {
		if (refreshing) {
			return;
		}
		refreshing = true;
		TextView label = fromStart ? headerLabel : footerLabel;
		label.setText(REFRESHING_LABEL);
		label.setVisibility(View.VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		} else if (onRefreshListener2 != null) {
			if (fromStart) {
				onRefreshListener2.onPullDownToRefresh(this);
			} else {
				onRefreshListener2.onPullUpToRefresh(this);
			}
		}
	}

	/** Views inflated inside this one in XML belong to the refreshable view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (!(refreshableView instanceof ViewGroup)) {
			throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
		}
		((ViewGroup) refreshableView).addView(child, index, params);
	}

	private boolean isReadyForPullStart() {
		return !refreshableView.canScrollVertically(-1);
	}

	private boolean isReadyForPullEnd() {
		// Pulling from the end depends only on an OnRefreshListener2 being set. The library
		// decides this by its Mode instead, and this stub has no Mode.
		return onRefreshListener2 != null && !refreshableView.canScrollVertically(1);
	}

	/** Starts a drag once the finger moved past the touch slop towards an end that can be pulled. */
	private void checkDragStart(MotionEvent event) {
		if (dragDirection != 0 || refreshing) {
			return;
		}
		float dy = event.getY() - initialY;
		if (dy > touchSlop && isReadyForPullStart()) {
			dragDirection = 1;
		} else if (dy < -touchSlop && isReadyForPullEnd()) {
			dragDirection = -1;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			dragDirection = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			checkDragStart(event);
			break;
		default:
			break;
		}
		return dragDirection != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialY = event.getY();
			dragDirection = 0;
			return !refreshing && (isReadyForPullStart() || isReadyForPullEnd());
		case MotionEvent.ACTION_MOVE: {
			checkDragStart(event);
			if (dragDirection == 0) {
				return false;
			}
			float pulled = (event.getY() - initialY) * dragDirection;
			TextView label = dragDirection > 0 ? headerLabel : footerLabel;
			label.setText(pulled >= pullDistance ? RELEASE_LABEL
					: (dragDirection > 0 ? PULL_DOWN_LABEL : PULL_UP_LABEL));
			label.setVisibility(View.VISIBLE);
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			if (dragDirection == 0) {
				return false;
			}
			int direction = dragDirection;
			float pulled = (event.getY() - initialY) * direction;
			dragDirection = 0;
			(direction > 0 ? headerLabel : footerLabel).setVisibility(View.GONE);
			if (event.getActionMasked() == MotionEvent.ACTION_UP && pulled >= pullDistance) {
				startRefresh(direction > 0);
			}
			return true;
		}
		default:
			return dragDirection != 0;
		}
	}

}

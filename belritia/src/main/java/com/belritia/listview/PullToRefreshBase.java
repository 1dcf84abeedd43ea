package com.belritia.listview;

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

/**
 * Wraps a scrolling view (made by createRefreshableView) between a header and a footer line.
 * Pulling the content down past the header's height and letting go refreshes; pulling it up at
 * the end loads more (when enabled). Both tell the OnRefreshListener, and both stay shown until
 * finishLoading is called.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		/**
		 * @param isPullDown true for a refresh pulled from the top, false for loading more at the
		 *            end
		 */
		void onRefresh(PullToRefreshBase<V> refreshView, boolean isPullDown);
	}

	private T refreshableView;
	private TextView header;
	private TextView footer;
	private int indicatorHeight;
	private int touchSlop;

	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean scrollLoadEnabled = false;

	private LoadStatus.State headerState = LoadStatus.State.RESET;
	private LoadStatus.State footerState = LoadStatus.State.RESET;
	private OnRefreshListener<T> refreshListener;

	private float lastY;
	/** 1 while the content is pulled down, -1 while pulled up, 0 otherwise. */
	private int pulling;
	private int offset;

	private final Runnable showRefreshing = new Runnable() {
		@Override
		public void run() {
			setHeaderState(LoadStatus.State.REFRESHING);
		}
	};

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(VERTICAL);
		// 50 dp is both the indicator's shown height and how far a pull must go; at density 2 that
		// is 100 px.
		indicatorHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = createIndicator(context);
		// The header and footer start at height 0, which is what hides them; the content takes the
		// rest with weight 1.
		addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		footer = createIndicator(context);
		addView(footer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
	}

	private TextView createIndicator(Context context) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.DKGRAY);
		return view;
	}

	/**
	 * Called from the constructor, before the subclass's own field initializers have run.
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the content is at its top, so a pull down may start. */
	protected abstract boolean canPullDown();

	/** True when the content is at its end, so a pull up may start. */
	protected abstract boolean canPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.refreshListener = listener;
	}

	public void setPullRefreshEnabled(boolean enabled) {
		this.pullRefreshEnabled = enabled;
	}

	public boolean isPullRefreshEnabled() {
		return pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean enabled) {
		this.pullLoadEnabled = enabled;
	}

	public boolean isPullLoadEnabled() {
		return pullLoadEnabled;
	}

	/** Loading more when the content is scrolled to its end; subclasses start it. */
	public void setScrollLoadEnabled(boolean enabled) {
		this.scrollLoadEnabled = enabled;
	}

	public boolean isScrollLoadEnabled() {
		return scrollLoadEnabled;
	}

	/**
	 * Shows the refreshing header after delayMillis (at once for 0) without telling the listener;
	 * the caller starts the request itself and ends the display with finishLoading.
	 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		// Cancels an earlier pending call, so repeated calls show the header once, after the last
		// delay.
		removeCallbacks(showRefreshing);
		if (delayMillis <= 0) {
			showRefreshing.run();
		} else {
			postDelayed(showRefreshing, delayMillis);
		}
	}

	/** Starts loading more at the end and tells the listener. */
	protected void startLoading() {
		// Repeated calls while a load runs neither tell the listener again nor reset the footer.
		if (footerState == LoadStatus.State.REFRESHING) {
			return;
		}
		setFooterState(LoadStatus.State.REFRESHING);
		if (refreshListener != null) {
			refreshListener.onRefresh(this, false);
		}
	}

	/** Starts a refresh from the top and tells the listener. */
	protected void startRefreshing() {
		setHeaderState(LoadStatus.State.REFRESHING);
		if (refreshListener != null) {
			refreshListener.onRefresh(this, true);
		}
	}

	/** Ends a refresh or a load of more data: hides the header and footer lines. */
	public void finishLoading() {
		// Removed first, so a delayed header posted by doPullRefreshing cannot appear after the
		// load has ended.
		removeCallbacks(showRefreshing);
		setHeaderState(LoadStatus.State.RESET);
		setFooterState(LoadStatus.State.RESET);
	}

	private boolean isBusy() {
		return headerState == LoadStatus.State.REFRESHING || footerState == LoadStatus.State.REFRESHING;
	}

	private void setHeaderState(LoadStatus.State state) {
		headerState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			header.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			header.setText("松开刷新");
			break;
		case REFRESHING:
			header.setText("正在刷新...");
			// Only REFRESHING and RESET change the height. During a pull the height follows the
			// finger instead.
			setIndicatorHeight(header, indicatorHeight);
			break;
		default:
			setIndicatorHeight(header, 0);
			break;
		}
	}

	private void setFooterState(LoadStatus.State state) {
		footerState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			footer.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			footer.setText("松开加载更多");
			break;
		case REFRESHING:
			footer.setText("正在加载...");
			setIndicatorHeight(footer, indicatorHeight);
			break;
		default:
			setIndicatorHeight(footer, 0);
			break;
		}
	}

	private static void setIndicatorHeight(View indicator, int height) {
		ViewGroup.LayoutParams params = indicator.getLayoutParams();
		// The layout params are null until the view is added, and an unchanged height skips a new
		// layout pass.
		if (params != null && params.height != height) {
			params.height = height;
			indicator.setLayoutParams(params);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		detectPull(event);
		// Once a pull has started, the rest of the gesture is taken from the content and comes to
		// onTouchEvent.
		return pulling != 0;
	}

	/** Starts a pull once the finger has moved past the touch slop the way the content allows. */
	private void detectPull(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			pulling = 0;
			offset = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			// No new pull starts while a refresh or load runs, or before the finger passes the
			// slop.
			if (pulling == 0 && !isBusy() && Math.abs(dy) > touchSlop) {
				if (dy > 0 && pullRefreshEnabled && canPullDown()) {
					pulling = 1;
				} else if (dy < 0 && pullLoadEnabled && canPullUp()) {
					pulling = -1;
				}
				// lastY is reset at the slop point, so the indicator grows from 0 rather than
				// jumping by the slop distance.
				lastY = event.getY();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (pulling == 0) {
			// Reached when the content did not take the touch (for example an empty list).
			detectPull(event);
			if (pulling == 0) {
				// Taking ACTION_DOWN keeps the following moves coming here when a pull is possible
				// at all.
				return event.getAction() == MotionEvent.ACTION_DOWN ? (pullRefreshEnabled || pullLoadEnabled) : super.onTouchEvent(event);
			}
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			lastY = event.getY();
			// Half the finger's travel, so the line follows with some resistance.
			offset = Math.max(0, offset + (int) (pulling * dy / 2));
			boolean far = offset >= indicatorHeight;
			if (pulling > 0) {
				// The height is set here because the pull states change only the text.
				setIndicatorHeight(header, offset);
				setHeaderState(far ? LoadStatus.State.RELEASE_TO_REFRESH : LoadStatus.State.PULL_TO_REFRESH);
			} else {
				setIndicatorHeight(footer, offset);
				setFooterState(far ? LoadStatus.State.RELEASE_TO_REFRESH : LoadStatus.State.PULL_TO_REFRESH);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling > 0) {
				// Only a release past the indicator height starts a load; a shorter pull just
				// hides the line.
				if (headerState == LoadStatus.State.RELEASE_TO_REFRESH) {
					startRefreshing();
				} else {
					setHeaderState(LoadStatus.State.RESET);
				}
			} else {
				if (footerState == LoadStatus.State.RELEASE_TO_REFRESH) {
					startLoading();
				} else {
					setFooterState(LoadStatus.State.RESET);
				}
			}
			// Both are cleared so that the next gesture must detect a new pull.
			pulling = 0;
			offset = 0;
			return true;
		default:
			return true;
		}
	}
}

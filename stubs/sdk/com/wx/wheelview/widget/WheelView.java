/*
 * Stand-in for the wx WheelView library's WheelView: a ListView WHEEL_SIZE rows high showing the
 * adapter's items, with a blank row above the first and below the last so that each item can sit
 * in the middle row. The item in the middle row is the selected one: after a scroll the wheel
 * snaps to the nearest item, and tapping an item scrolls it there. A wheel joined to another one
 * gives it, on each change of selection, the list stored under the selected item in joinDatas.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.ArrayWheelAdapter;

import java.util.HashMap;
import java.util.List;

public class WheelView<T> extends ListView {

	/**
	 * This stub's Skin has only None and Holo, while the library's enum also has Common.
	 */
	public enum Skin {
		/** No decoration. */
		None,
		/** Two lines above and below the middle row. */
		Holo
	}

	/**
	 * The wheel is always three rows high here. The library lets setWheelSize change the number of
	 * rows.
	 */
	private static final int WHEEL_SIZE = 3;
	private static final int PADDING_ROWS = WHEEL_SIZE / 2;

	private final int rowHeight;
	private final Paint linePaint = new Paint();
	private ArrayWheelAdapter<T> wheelAdapter;
	private List<T> data;
	private int currentPosition = -1;
	private Skin skin = Skin.None;
	@SuppressWarnings("rawtypes")
	private WheelView joinWheel;
	private HashMap<String, List<T>> joinMap;

	/** Puts the blank rows around the data rows and marks the selected row. */
	private final BaseAdapter rows = new BaseAdapter() {

		@Override
		public int getCount() {
			return wheelAdapter == null ? 0 : wheelAdapter.getCount() + 2 * PADDING_ROWS;
		}

		@Override
		public Object getItem(int position) {
			return getItemViewType(position) == 1 ? wheelAdapter.getItem(position - PADDING_ROWS) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			int index = position - PADDING_ROWS;
			return index >= 0 && index < wheelAdapter.getCount() ? 1 : 0;
		}

		@Override
		public boolean isEnabled(int position) {
			return getItemViewType(position) == 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int index = position - PADDING_ROWS;
			View row;
			if (getItemViewType(position) == 0) {
				row = convertView != null ? convertView : new View(getContext());
			} else {
				row = wheelAdapter.getView(index, convertView, parent);
				if (row instanceof TextView) {
					((TextView) row).setTextColor(index == currentPosition ? Color.BLACK : Color.GRAY);
				}
			}
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
			return row;
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
		linePaint.setColor(Color.GRAY);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		setVerticalScrollBarEnabled(false);
		setDivider(null);
		setDividerHeight(0);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					snap();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				select(position - PADDING_ROWS);
			}
		});
	}

	public void setWheelAdapter(ArrayWheelAdapter<T> adapter) {
		wheelAdapter = adapter;
		setAdapter(rows);
	}

	public void setSkin(Skin skin) {
		this.skin = skin;
		invalidate();
	}

	/** Shows list (null for none) and selects its first item. */
	public void setWheelData(List<T> list) {
		if (wheelAdapter == null) {
			throw new IllegalStateException("wheel adapter can not be null");
		}
		data = list;
		wheelAdapter.setData(list);
		currentPosition = -1;
		select(0);
		rows.notifyDataSetChanged();
	}

	/** The selected item, or null when the wheel has no items. */
	public T getSelectionItem() {
		return currentPosition >= 0 ? data.get(currentPosition) : null;
	}

	/** Index of the selected item in the data, or -1 when the wheel has no items. */
	public int getCurrentPosition() {
		return currentPosition;
	}

	@SuppressWarnings("rawtypes")
	public void join(WheelView wheelView) {
		joinWheel = wheelView;
	}

	public void joinDatas(HashMap<String, List<T>> map) {
		joinMap = map;
	}

	/** Moves the item at index into the middle row (clamped to the data) and selects it. */
	@SuppressWarnings("unchecked")
	private void select(int index) {
		int count = data == null ? 0 : data.size();
		if (count == 0) {
			currentPosition = -1;
			return;
		}
		index = Math.max(0, Math.min(index, count - 1));
		// With the adapter row "index" at the top, data item "index" is in the middle row.
		setSelectionFromTop(index, 0);
		if (index == currentPosition) {
			return;
		}
		currentPosition = index;
		rows.notifyDataSetChanged();
		if (joinWheel != null && joinMap != null) {
			joinWheel.setWheelData(joinMap.get(String.valueOf(data.get(index))));
		}
	}

	/** After a scroll, selects the item whose row is nearest to the middle. */
	private void snap() {
		View top = getChildAt(0);
		if (top == null) {
			return;
		}
		int index = getFirstVisiblePosition();
		if (-top.getTop() > top.getHeight() / 2) {
			index++;
		}
		select(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * WHEEL_SIZE, MeasureSpec.EXACTLY));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (skin == Skin.Holo) {
			float upper = rowHeight * PADDING_ROWS;
			float lower = upper + rowHeight;
			canvas.drawLine(0, upper, getWidth(), upper, linePaint);
			canvas.drawLine(0, lower, getWidth(), lower, linePaint);
		}
	}

}

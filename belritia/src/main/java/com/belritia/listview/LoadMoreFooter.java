/*
 * Shows one centred dark-grey line at the end of a list, whose text follows the load state passed
 * to FooterView.setState.
 */
package com.belritia.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Footer that says in one line whether more data is loading, can be loaded or is all there.
 */
public class LoadMoreFooter extends FooterView {

	private TextView text;

	public LoadMoreFooter(Context context) {
		super(context);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.DKGRAY);
		text.setPadding(0, padding, 0, padding);
		addView(text, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// FooterView's state starts as RESET and only a change calls onStateChanged, so the first
		// text is set here.
		onStateChanged(State.RESET, State.RESET);
	}

	@Override
	protected void onStateChanged(State state, State oldState) {
		switch (state) {
		case REFRESHING:
			text.setText("正在加载...");
			break;
		case NO_MORE_DATA:
			text.setText("没有更多数据");
			break;
		// Every other state, RESET included, shows the pull-up prompt.
		default:
			text.setText("上拉加载更多");
			break;
		}
	}
}

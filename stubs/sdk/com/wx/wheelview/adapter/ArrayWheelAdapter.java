/*
 * Stand-in for the wx WheelView library's ArrayWheelAdapter: shows each item of the wheel's data
 * as one centred line of text (String.valueOf(item)). The WheelView gives it the data.
 */
package com.wx.wheelview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> extends BaseAdapter {

	private final Context context;
	private List<T> list = new ArrayList<T>();

	public ArrayWheelAdapter(Context context) {
		this.context = context;
	}

	/** Called by WheelView.setWheelData; null stands for no items. */
	public void setData(List<T> list) {
		this.list = list != null ? list : new ArrayList<T>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setSingleLine();
		text.setText(String.valueOf(getItem(position)));
		return text;
	}

}

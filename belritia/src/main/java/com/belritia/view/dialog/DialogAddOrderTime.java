package com.belritia.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belritia.R;
import com.belritia.common.DateUtil;
import com.belritia.vo.DetailDate;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Bottom panel choosing the service day (today and the next six) and a time slot. After a
 * dismiss, isConfirm tells whether the confirm button closed it, and getDetailDate holds the
 * choice.
 */
public class DialogAddOrderTime extends PopupWindow implements View.OnClickListener {

	private static final int DAY_COUNT = 7;
	/**
	 * Parallel arrays: each slot label and its start hour.
	 */
	private static final String[] SLOT_LABELS = { "8:00 - 10:00", "10:00 - 12:00", "12:00 - 14:00", "14:00 - 18:00", "18:00 - 21:00" };
	/**
	 * Must stay the same length and order as SLOT_LABELS, because the confirm handler indexes both
	 * with one wheel position.
	 */
	private static final int[] SLOT_START_HOURS = { 8, 10, 12, 14, 18 };

	/**
	 * Set false on every show and true by the confirm button.
	 */
	public boolean isConfirm = false;

	private WheelView wheelView_day, wheelView_slot;
	private DetailDate detailDate;

	public DialogAddOrderTime(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_addordertime, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable with a background, so the back key and a touch outside close it.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.screens_panel_bg)));

		wheelView_day = (WheelView) view.findViewById(R.id.day);
		wheelView_day.setWheelAdapter(new ArrayWheelAdapter<String>(context));
		wheelView_day.setSkin(WheelView.Skin.Holo);

		ArrayList<String> listSlot = new ArrayList<String>();
		// The slot labels never change, so they are set once here, unlike the days.
		for (int i = 0; i < SLOT_LABELS.length; i++) {
			listSlot.add(SLOT_LABELS[i]);
		}
		wheelView_slot = (WheelView) view.findViewById(R.id.slot);
		wheelView_slot.setWheelAdapter(new ArrayWheelAdapter<String>(context));
		wheelView_slot.setSkin(WheelView.Skin.Holo);
		wheelView_slot.setWheelData(listSlot);

		view.findViewById(R.id.cancel).setOnClickListener(this);
		view.findViewById(R.id.confirm).setOnClickListener(this);
	}

	/**
	 * The days are listed again on each show, so they start from the day it is shown.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		isConfirm = false;
		ArrayList<String> listDay = new ArrayList<String>();
		for (int i = 0; i < DAY_COUNT; i++) {
			// dayCalendar(i) is i days ahead, so wheel position 0 is today.
			DetailDate date = DateUtil.getDate(dayCalendar(i));
			listDay.add(date.day + date.week);
		}
		wheelView_day.setWheelData(listDay);
		// The day list is set before the panel appears, so the previous list is never shown.
		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * Midnight (local time) of today plus the given days.
	 */
	private Calendar dayCalendar(int daysAhead) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, daysAhead);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * The last confirmed choice: day and week as listed, hour = the slot label, time = the slot's
	 * start in seconds since the epoch. Null until a confirm.
	 */
	public DetailDate getDetailDate() {
		return detailDate;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm:
			int slot = wheelView_slot.getCurrentPosition();
			DetailDate date = DateUtil.getDate(dayCalendar(wheelView_day.getCurrentPosition()));
			date.hour = SLOT_LABELS[slot];
			// date.time is in seconds, so the start hour is added as hours times 3600; for example
			// the 14:00 slot adds 50400.
			date.time = date.time + SLOT_START_HOURS[slot] * 3600L;
			detailDate = date;
			// Set before dismiss, because PopupWindow calls its dismiss listener inside dismiss,
			// and that listener must already see true.
			isConfirm = true;
			dismiss();
			break;
		case R.id.cancel:
			// Cancel leaves isConfirm false and detailDate as it was.
			dismiss();
			break;

		default:
			break;
		}
	}

}

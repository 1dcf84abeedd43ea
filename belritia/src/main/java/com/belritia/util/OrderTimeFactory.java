package com.belritia.util;

import com.belritia.common.DateUtil;
import com.belritia.vo.DetailDate;

import java.util.Calendar;

public class OrderTimeFactory {

	/**
	 * The day of the calendar: texts like "3月5日 " and "周 三", and its start (midnight) as the
	 * timestamp. The calendar is moved to that midnight.
	 */
	public static OrderTime fromCalendar(Calendar c) {
		// Only seconds and milliseconds are cleared here. The caller's Calendar is changed in
		// place.
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		DetailDate detail = DateUtil.getDate(c);
		OrderTime time = new OrderTime();
		time.setDate(detail.day);
		time.setWeekday(detail.week);
		// The time from DateUtil is narrowed to an int.
		time.setTimestamp(detail.time.intValue());
		return time;
	}
}

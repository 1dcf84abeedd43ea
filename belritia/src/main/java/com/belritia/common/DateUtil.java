/*
 * Turns a Calendar into a DetailDate holding a month-day label, a Chinese weekday label and a
 * seconds timestamp for that day's start.
 */
package com.belritia.common;

import com.belritia.vo.DetailDate;

import java.util.Calendar;

public class DateUtil {

	public static DetailDate getDate(Calendar c) {
		DetailDate detail = new DetailDate();
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int week = c.get(Calendar.DAY_OF_WEEK);

		// MONTH is zero-based, so one is added: March 5 reads MONTH 2 and gives "3月5日 " with a
		// trailing space.
		detail.day = new StringBuffer(month + 1 + "月").append(day)
				.append("日 ").toString();

		switch (week) {
		case Calendar.SUNDAY:
			detail.week = "周 日";
			break;
		case Calendar.MONDAY:
			detail.week = "周 一";
			break;
		case Calendar.TUESDAY:
			detail.week = "周 二";
			break;
		case Calendar.WEDNESDAY:
			detail.week = "周 三";
			break;
		case Calendar.THURSDAY:
			detail.week = "周 四";
			break;
		case Calendar.FRIDAY:
			detail.week = "周 五";
			break;
		case Calendar.SATURDAY:
			detail.week = "周 六";
			break;
		}

		// This changes the caller's calendar, and only hour and minute are reset, so its seconds
		// and milliseconds still count in the timestamp below.
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);

		detail.time = c.getTimeInMillis() / 1000;

		return detail;
	}
}

package com.belritia.util;

/**
 * A service time of an order: display texts for the day and the slot, and the moment itself in
 * seconds since 1970.
 */
public class OrderTime {

	/**
	 * date, weekday and period are display texts, not parsed values.
	 */
	private String date;
	private String weekday;
	private String period;
	/**
	 * Seconds since 1970, held as an int.
	 */
	private int timestamp;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeekday() {
		return weekday;
	}

	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}

	/** The time slot, e.g. " 10:00 - 12:00"; null for a whole day. */
	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public int getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(int timestamp) {
		this.timestamp = timestamp;
	}
}

/*
 * Plain holder for day, hour and week strings plus a boxed time.
 */
package com.belritia.vo;

public class DetailDate {
	public String day ;
	public String hour;
	public String week;
	public Long time;
}

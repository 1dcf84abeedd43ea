package com.belritia.vo;

import java.io.Serializable;

/**
 * One priced alteration of a category; price is in cents.
 */
public class TailorPriceVO implements Serializable {

	public String name;
	/**
	 * In cents, as an int: 1500 means 15.00.
	 */
	public int price;
}

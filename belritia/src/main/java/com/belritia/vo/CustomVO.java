/*
 * Serializable custom item with price, cost price, image, status and long timestamps.
 */
package com.belritia.vo;

import java.io.Serializable;

public class CustomVO implements Serializable {

	public int id;
	public String name;
	public int price;
	public String img;
	public int costPrice;
	public int status;
	public long createTime;
	public long updateTime;
}

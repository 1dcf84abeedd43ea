/*
 * One status-change entry for an order: status code, message, time, mid and a finish value.
 */
package com.belritia.vo;

import java.io.Serializable;

public class OrderStatusLogVO implements Serializable {

	public int id;
	public String orderId;
	public int status;
	public String statusMessage;
	public long createTime;
	public int mid;
	public int finish;
}

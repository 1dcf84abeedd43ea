/*
 * Extends OrderVO with raw and formatted service details, an expedite fee, status logs, images,
 * coupons and an urgent value.
 */
package com.belritia.vo;

import java.util.ArrayList;

public class OrderDetailVO extends OrderVO {

	public ArrayList serviceDetails;
	public ArrayList formatedServiceDetail;
	public String formatServiceDetails;

	public int expediteFee;
	public ArrayList<OrderStatusLogVO> statusLogs;
	public ArrayList<String> imgs;
	public ArrayList<CouponVO> coupons;
	
	public int urgent;
}

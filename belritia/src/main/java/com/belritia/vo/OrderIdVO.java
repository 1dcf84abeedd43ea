/*
 * Carries one order id; WXPay fills it from OrderVO.oid.
 */
package com.belritia.vo;

import java.io.Serializable;

public class OrderIdVO implements Serializable {
	
	public String orderId;
	
}

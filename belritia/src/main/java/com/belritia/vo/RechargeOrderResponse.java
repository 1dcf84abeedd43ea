/*
 * Recharge order record with mid, detail id, money, actMoney, activity id, pay status and
 * timestamps.
 */
package com.belritia.vo;

import java.io.Serializable;

public class RechargeOrderResponse implements Serializable {

	public int mid;
	public String detailId;
	public int money;
	public int actMoney;
	public int rechargeActivityId;
	public int payStatus;
	public long createTime;
	public long updateTime;
}

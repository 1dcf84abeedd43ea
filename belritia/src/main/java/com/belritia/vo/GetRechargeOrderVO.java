/*
 * Request body naming a recharge activity and the amount to recharge.
 */
package com.belritia.vo;

import java.io.Serializable;

public class GetRechargeOrderVO implements Serializable {

	public int rechargeActivityId;// 充值活动id
	public int money; //充值金额
}

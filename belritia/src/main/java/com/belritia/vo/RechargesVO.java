/*
 * Recharge activity with aid, name, limitMoney and activityMoney amounts.
 */
package com.belritia.vo;

import java.io.Serializable;

public class RechargesVO implements Serializable {

	public int aid;
	public int limitMoney;
	public int activityMoney;
	public String name;
}

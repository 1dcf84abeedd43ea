package com.belritia.vo;

import java.io.Serializable;

/**
 * A coupon of the member: money in cents, times in seconds, status 0 while unused. Sent with
 * only code set to check or redeem a code.
 */
public class CouponVO implements Serializable {

	/**
	 * Only code has a setter, so a coupon built here carries nothing but its code.
	 */
	private String code;
	/**
	 * money is boxed and may be null; the other numbers default to 0.
	 */
	private Long money;
	private int status;
	private String em;
	private long createTime;
	private long expiredTime;
	private String remainingTimeText;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getMoney() {
		return money;
	}

	public int getStatus() {
		return status;
	}

	public String getEm() {
		return em;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getExpiredTime() {
		return expiredTime;
	}

	public String getRemainingTimeText() {
		return remainingTimeText;
	}
}

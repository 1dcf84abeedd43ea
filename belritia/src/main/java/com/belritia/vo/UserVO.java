package com.belritia.vo;

import java.io.Serializable;

/**
 * The member: login and registration requests (phone, password as lower-case MD5 hex, SMS code)
 * and the account the server answers with. Money is in cents.
 */
public class UserVO implements Serializable {

	private Long id;
	private String phone;
	/**
	 * Expects the lower-case MD5 hex rather than the typed text; like code, it has a setter but no
	 * getter.
	 */
	private String password;
	private String code;
	private Long mid;
	/**
	 * In cents: 11000 is shown as 110.0 on the My tab.
	 */
	private Long balance;
	private Integer totalCredit;
	private Integer vip;
	private Integer couponCount;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Long getMid() {
		return mid;
	}

	public Long getBalance() {
		return balance;
	}

	public Integer getTotalCredit() {
		return totalCredit;
	}

	public Integer getVip() {
		return vip;
	}

	public Integer getCouponCount() {
		return couponCount;
	}
}

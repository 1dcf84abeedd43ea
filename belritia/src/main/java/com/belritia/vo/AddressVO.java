/*
 * Serializable data holder for an address, so it can go into a Bundle or Intent through
 * putSerializable. Every field is private with a getter and setter, except defaultAddress, which
 * is a public field read and written directly.
 */
package com.belritia.vo;

import java.io.Serializable;

/**
 * A delivery address of the member; province, city and district are the ids of Cities.
 * defaultAddress is 1 for the default address.
 */
public class AddressVO implements Serializable {

	/**
	 * Boxed types are used throughout, so any field can be null when unset; callers that unbox one
	 * must check for null first.
	 */
	private Long aid;
	private Long mid;
	private String name;
	private String phone;
	private Integer province;
	private Integer city;
	private Integer district;
	private String postcode;
	private String addr;
	private Long createTime;
	private Long updateTime;
	/**
	 * This field has no accessor and, being boxed, may be null, so a null check is needed before
	 * comparing it with 1.
	 */
	public Integer defaultAddress;

	public Long getAid() {
		return aid;
	}

	public void setAid(Long aid) {
		this.aid = aid;
	}

	public Long getMid() {
		return mid;
	}

	public void setMid(Long mid) {
		this.mid = mid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getProvince() {
		return province;
	}

	public void setProvince(Integer province) {
		this.province = province;
	}

	public Integer getCity() {
		return city;
	}

	public void setCity(Integer city) {
		this.city = city;
	}

	public Integer getDistrict() {
		return district;
	}

	public void setDistrict(Integer district) {
		this.district = district;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(Long updateTime) {
		this.updateTime = updateTime;
	}
}

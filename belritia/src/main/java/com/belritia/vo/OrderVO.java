/*
 * Carries one order in both directions: the fields an order form fills before it is placed and the
 * ones the server sends back when it lists orders. Every field is public, getters cover only part
 * of them and only imgDesc and imgDetails have setters, so changing any other field means
 * assigning it directly.
 */
package com.belritia.vo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An order, as placed (name, phone, addr, washTime, orderType, deliveryMethod, storeId, demands)
 * and as listed by the server. Prices are in cents, times in seconds. imgDetails is the JSON
 * text of the list of image URLs.
 */
public class OrderVO implements Serializable {

	public String oid;
	public String name;
	public String phone;
	public String addr;
	public Long washTime;
	public Long finishDate;
	/**
	 * createTime and assignedTime are primitive longs, so an instance never given a value reads 0
	 * here, while boxed fields such as washTime read null.
	 */
	public long createTime;
	public long assignedTime;
	public Integer orderType;
	public Integer deliveryMethod;
	public Integer orderChannel;
	public Integer storeId;
	public String invitationCode;
	public ArrayList<OrderCustomDemandsVO> customerDemands;
	public ArrayList<OrderUserDemandsVO> userDemands;
	public Long price;
	public Long oPrice;
	public Integer status;
	public String statusText;
	/**
	 * canCancel is a primitive int beside the boxed needPay, so it can't be null and reads 0 when
	 * unset.
	 */
	public int canCancel;
	public Integer needPay;
	public String serviceName;
	public String servicePhone;
	public String detail;
	public String imgDesc;
	public String imgDetails;

	public String getOid() {
		return oid;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddr() {
		return addr;
	}

	public Long getWashTime() {
		return washTime;
	}

	public Long getFinishDate() {
		return finishDate;
	}

	public Integer getOrderType() {
		return orderType;
	}

	public Integer getDeliveryMethod() {
		return deliveryMethod;
	}

	public Long getPrice() {
		return price;
	}

	public Integer getStatus() {
		return status;
	}

	public String getServiceName() {
		return serviceName;
	}

	public String getServicePhone() {
		return servicePhone;
	}

	public String getDetail() {
		return detail;
	}

	public String getImgDesc() {
		return imgDesc;
	}

	public void setImgDesc(String imgDesc) {
		this.imgDesc = imgDesc;
	}

	public String getImgDetails() {
		return imgDetails;
	}

	public void setImgDetails(String imgDetails) {
		this.imgDetails = imgDetails;
	}
}

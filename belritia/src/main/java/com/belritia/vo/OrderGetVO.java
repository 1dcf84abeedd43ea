package com.belritia.vo;

import java.io.Serializable;

/**
 * Request for the Alipay order string of an order (out_trade_no is the order id).
 */
public class OrderGetVO implements Serializable {

	/**
	 * There are no getters: the fields are set here and read by whatever serializes the object.
	 */
	private String app_id;
	private String version;
	private String out_trade_no;

	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
}

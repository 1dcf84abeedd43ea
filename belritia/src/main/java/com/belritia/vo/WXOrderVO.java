package com.belritia.vo;

import java.io.Serializable;

/**
 * WeChat prepay answer. The JSON key "package" is read by hand into packageValue.
 */
public class WXOrderVO implements Serializable {

	public String partnerid;
	public String prepayid;
	/**
	 * Not named after its JSON key "package"; WXPay.pay reads that key into it.
	 */
	public String packageValue;
	public String noncestr;
	public String timestamp;
	public String sign;
}

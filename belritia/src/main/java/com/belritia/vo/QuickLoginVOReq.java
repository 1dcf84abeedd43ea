/*
 * Login request body pairing a phone number with a code.
 */
package com.belritia.vo;

import java.io.Serializable;

public class QuickLoginVOReq implements Serializable {

	public String phone;
	public String code;
}

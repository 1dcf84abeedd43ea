/*
 * Serializable invitation record with code, detail, status and create and update times.
 */
package com.belritia.vo;

import java.io.Serializable;

public class InvitationVO implements Serializable {

	public int id;
	public int mid;
	public long createTime;
	public String code;
	public String detail;
	public int status;
	public long updateTime;
}

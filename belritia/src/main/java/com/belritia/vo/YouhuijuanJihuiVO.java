/*
 * Serializable record with code, float money, an expiry flag and time, status and timestamps, plus
 * a remainingTimeText string.
 */
package com.belritia.vo;

import java.io.Serializable;

public class YouhuijuanJihuiVO implements Serializable {

	public String id;
	public String em;
	public String entry;
	public String code;
	public String mid;
	public String createrid;
	public float money;
	public int expired;
	public long expiredTime;
	public int status;
	public long createTime;
	public long updateTime;
	public int cid;
	
	public String remainingTimeText;
}

/*
 * Stand-in for the Umeng social SDK: StatusCode, the codes a share reports to its SnsPostListener.
 */
package com.umeng.socialize.bean;

public class StatusCode {
	/** the share was handed to the platform */
	public static final int ST_CODE_SUCCESSED = 200;
	/** the share could not be made */
	public static final int ST_CODE_ERROR = 40000;
}

/*
 * Holds the WeChat app id and secret as mutable statics that start null; WXPay reads APP_ID.
 */
package com.belritia.wxapi;

public class WXConstant {
	
	public static String APP_ID;
	public static String SECRET;
	
	

}

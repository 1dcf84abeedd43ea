/*
 * Stand-in for the WeChat SDK's IWXAPI: the app's handle on the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * This stub has only sendReq, while the SDK's IWXAPI also has registerApp, handleIntent and
 * isWXAppInstalled.
 */
public interface IWXAPI {

	/**
	 * Hands req to the WeChat app. False when WeChat is not installed, the request is incomplete
	 * or WeChat could not be started; the answer of WeChat itself never comes back here.
	 */
	boolean sendReq(BaseReq req);

}

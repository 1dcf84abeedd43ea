/*
 * Stand-in for the Alipay SDK's PayTask (billing). No payment is ever made: pay() answers in the
 * SDK's format "resultStatus={..};memo={..};result={..}" with status 6001 (the payment was not
 * completed). Only a test may ask for another answer, by setting nextResult before the call; that
 * answer is used once.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** The answer for a payment that did not happen. */
	static final String UNPAID = "resultStatus={6001};memo={用户中途取消};result={}";

	/** Test hook: the answer the next pay() gives instead of UNPAID (then reset to null). */
	public static volatile String nextResult;

	/**
	 * The activity is ignored here. The SDK uses it to show its payment screen.
	 */
	public PayTask(Activity activity) {
	}

	/** Blocks no longer than it takes to answer; call it off the main thread as with the SDK. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		synchronized (PayTask.class) {
			String result = nextResult;
			nextResult = null;
			return result != null ? result : UNPAID;
		}
	}

	public String getVersion() {
		return "stand-in";
	}

}

/*
 * Stand-in for the WeChat SDK's PayReq: the prepay order handed to the WeChat app for payment.
 * Every field must be filled in, or the request is refused.
 */
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	private static final int TYPE_PAY_BY_WX = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String nonceStr;
	public String timeStamp;
	public String packageValue;
	public String sign;

	@Override
	public int getType() {
		return TYPE_PAY_BY_WX;
	}

	@Override
	public boolean checkArgs() {
		return !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(partnerId) && !TextUtils.isEmpty(prepayId)
				&& !TextUtils.isEmpty(nonceStr) && !TextUtils.isEmpty(timeStamp)
				&& !TextUtils.isEmpty(packageValue) && !TextUtils.isEmpty(sign);
	}

	@Override
	public void toBundle(Bundle bundle) {
		bundle.putInt("_wxapi_command_type", getType());
		bundle.putString("_wxapi_payreq_appid", appId);
		bundle.putString("_wxapi_payreq_partnerid", partnerId);
		bundle.putString("_wxapi_payreq_prepayid", prepayId);
		bundle.putString("_wxapi_payreq_noncestr", nonceStr);
		bundle.putString("_wxapi_payreq_timestamp", timeStamp);
		bundle.putString("_wxapi_payreq_packagevalue", packageValue);
		bundle.putString("_wxapi_payreq_sign", sign);
	}

}

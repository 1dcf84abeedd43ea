/*
 * Starts a WeChat payment for an order. It shows a progress dialog and asks the server for a
 * prepay order by the order's oid. It then fills a PayReq from the response and sends it through
 * the application's WeChat API. Server errors show their message as a toast, and a null order
 * shows a fixed message.
 */
package com.belritia.wxapi;

import android.widget.Toast;

import com.belritia.BelritiaApplication;
import com.belritia.common.LogUtil;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.pay.PayListener;
import com.belritia.view.BaseActivity;
import com.belritia.vo.OrderIdVO;
import com.belritia.vo.OrderVO;
import com.belritia.vo.WXOrderVO;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;

import org.json.JSONObject;

public class WXPay {
	/**
	 * Shared across calls; pay replaces it on each successful response before genPayReq fills it.
	 */
	private static PayReq req;

	public static void pay(final BaseActivity baseActivity,
			OrderVO orderVO, final PayListener payListener) {
		baseActivity.showProgressDialog(false, "正在获取预支付订单...");
		OrderIdVO orderIdVO = new OrderIdVO();
		orderIdVO.orderId = orderVO.oid;
		HttpService.getWXOrder(orderIdVO, new SingleCallBackHandler<WXOrderVO>() {
			@Override
			public void onResult(ResultVO resultVO, WXOrderVO wxorderVO) {
				// Dismissed before branching, so the dialog closes on success and on error alike.
				baseActivity.dimissProgressDialog();
				LogUtil.e("ddddddddddd", ">>>>>>>>wxpayre:"+new Gson().toJson(resultVO));
				if (resultVO.isOk()) {
					if (wxorderVO != null) {
						try {
							// The key is read from the raw data JSON, because package is a Java
							// keyword and the value lives in packageValue; a parse failure is only
							// printed.
							JSONObject jsonObject = new JSONObject(resultVO.getData());
							wxorderVO.packageValue = jsonObject.getString("package");
						} catch (Exception e) {
							e.printStackTrace();
						}
						req = new PayReq();
						genPayReq(wxorderVO);
						BelritiaApplication.getInstance().getIwxapi().sendReq(req);
					} else {
						Toast.makeText(baseActivity, "生成订单出错", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(baseActivity, resultVO.getMessage(), Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * Writes into the static req, so pay must create it first; appId comes from WXConstant, not
	 * from the response.
	 */
	private static void genPayReq(WXOrderVO wxOrderVO) {
		req.appId = WXConstant.APP_ID;
		req.partnerId = wxOrderVO.partnerid;
		req.prepayId = wxOrderVO.prepayid;
		req.packageValue = wxOrderVO.packageValue;
		req.nonceStr = wxOrderVO.noncestr;
		req.timeStamp = wxOrderVO.timestamp;
		req.sign = wxOrderVO.sign;
	}
}

package com.belritia.activity;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.belritia.BelritiaApplication;
import com.belritia.common.StringUtil;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.pay.AliPay;
import com.belritia.pay.PayResult;
import com.belritia.vo.OrderGetVO;
import com.belritia.wxapi.WXPay;

/**
 * Pays the order with the checked method: Alipay here, or WeChat, whose answer comes back through
 * the WeChat app. A paid order closes the screen.
 */
class PaySubmitClickListener implements View.OnClickListener {

	private final ChoosePayActivity activity;
	/**
	 * This is bound to the main looper so the payment answer from the worker thread reaches the UI
	 * thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	PaySubmitClickListener(ChoosePayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A price of 0 means the amount is not settled, so no payment method is tried.
		if (activity.order.getPrice() == 0) {
			ToastManager.show(activity, "还没确定金额");
		} else if (activity.zhifubaoCheck.isChecked()) {
			requestAliPay();
		} else if (activity.weixinCheck.isChecked()) {
			// Nothing is awaited here. This screen stays open until the WeChat result arrives
			// elsewhere.
			WXPay.pay(activity, activity.order, null);
		} else {
			ToastManager.show(activity, "请选择支付方式");
		}
	}

	private void requestAliPay() {
		OrderGetVO orderGetVO = new OrderGetVO();
		orderGetVO.setApp_id(AliPay.PARTNER);
		orderGetVO.setVersion(BelritiaApplication.VERSION_NAME);
		orderGetVO.setOut_trade_no(activity.order.getOid());
		activity.showProgressDialog();
		HttpService.getAliOrder(orderGetVO, new SingleCallBackHandler<String>() {
			@Override
			public void onResult(ResultVO result, String payInfo) {
				// The dialog is dismissed first, whatever the outcome.
				activity.dimissProgressDialog();
				if (!result.isOk()) {
					ToastManager.show(activity, result.getMessage());
				} else if (!StringUtil.isFine(payInfo)) {
					ToastManager.show(activity, "订单信息获取失败");
				} else {
					pay(payInfo);
				}
			}
		});
	}

	/** The Alipay SDK blocks, so it runs on its own thread; its answer is shown on the main one. */
	private void pay(final String payInfo) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The true argument asks the SDK to show its own loading indicator.
				final String answer = new PayTask(activity).pay(payInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						showAnswer(new PayResult(answer).getResultStatus());
					}
				});
			}
		}).start();
	}

	private void showAnswer(String resultStatus) {
		// "9000" is paid, "8000" still being confirmed; anything else failed.
		if (TextUtils.equals(resultStatus, "9000")) {
			ToastManager.show(activity, "支付成功");
			// This sets the same refresh flag as placing an order, before the screen closes.
			MainActivity.needsOrderRefresh = true;
			activity.finish();
		} else if (TextUtils.equals(resultStatus, "8000")) {
			ToastManager.show(activity, "支付结果确认中");
		} else {
			ToastManager.show(activity, "支付失败");
		}
	}
}

/*
 * Checks the code typed into the DuihuanView's input and sends it to the server inside a CouponVO.
 * On success it clears the input and notifies the listener; on failure it shows the server's
 * message.
 */
package com.belritia.view;

import android.view.View;

import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.CouponVO;

/**
 * Exchanges the entered coupon code; a successful exchange is reported to the TaskOkListener.
 */
class ExchangeClickListener implements View.OnClickListener {

	private final DuihuanView host;

	ExchangeClickListener(DuihuanView host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		// The text is trimmed, so an input of only spaces counts as empty and gets the prompt.
		String code = host.couponInput.getText().toString().trim();
		if (code.length() == 0) {
			ToastManager.show(host.getContext(), "请输入优惠码");
			return;
		}
		CouponVO coupon = new CouponVO();
		coupon.setCode(code);
		HttpService.checkCoupon(coupon, new SingleCallBackHandler<String>() {
			@Override
			public void onResult(ResultVO result, String data) {
				if (result.isOk()) {
					ToastManager.show(host.getContext(), "兑换成功");
					host.couponInput.setText("");
					// The listener is optional; if none is set, the exchange only clears the
					// input.
					if (host.taskOkListener != null) {
						host.taskOkListener.onTaskOk();
					}
				} else {
					ToastManager.show(host.getContext(), result.getMessage());
				}
			}
		});
	}
}

package com.belritia.activity;

import android.view.View;

import com.belritia.common.StringUtil;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.UserVO;

/**
 * Sends an SMS code to the entered phone number and starts the resend countdown.
 */
class ResetSendCodeListener implements View.OnClickListener {

	private final ResetPassActivity activity;

	ResetSendCodeListener(ResetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.accountInput.getText().toString();
		if (!StringUtil.isFine(phone)) {
			ToastManager.show(activity, "号码为空");
			return;
		}
		activity.countDownTimer.start();
		UserVO user = new UserVO();
		user.setPhone(phone);
		activity.showProgressDialog();
		HttpService.sendCode(user, new SingleCallBackHandler<String>() {
			@Override
			public void onResult(ResultVO result, String data) {
				activity.dimissProgressDialog();
				if (result.isOk()) {
					ToastManager.show(activity, "验证码已成功发送");
				} else {
					ToastManager.show(activity, result.getMessage());
				}
			}
		});
	}
}

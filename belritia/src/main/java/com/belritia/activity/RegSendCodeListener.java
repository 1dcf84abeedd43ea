package com.belritia.activity;

import android.os.CountDownTimer;
import android.view.View;

import com.belritia.common.ToastManager;
import com.belritia.common.Utils;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.UserVO;

/**
 * Sends an SMS code to the entered phone number and starts the resend countdown.
 */
class RegSendCodeListener implements View.OnClickListener {

	private final RegActivity activity;

	RegSendCodeListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.accountInput.getText().toString();
		// The number's form is checked before send, because send starts the countdown without
		// checking anything.
		if (!Utils.isPhoneNumber(phone)) {
			ToastManager.show(activity, "请输入正确的手机号码");
			return;
		}
		// send is static so the reset screen can share it, passing its own timer.
		send(activity, activity.countDownTimer, phone);
	}

	/** Starts the resend countdown and asks the server to text a code to the phone. */
	static void send(BaseActivity activity, CountDownTimer countDownTimer, String phone) {
		// The countdown starts before the request and keeps running even if sending fails.
		countDownTimer.start();
		UserVO user = new UserVO();
		user.setPhone(phone);
		activity.showProgressDialog();
		// The progress dialog is dismissed in this callback on either outcome.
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

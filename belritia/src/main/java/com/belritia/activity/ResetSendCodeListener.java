package com.belritia.activity;

import android.view.View;

import com.belritia.common.StringUtil;
import com.belritia.common.ToastManager;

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
		// Only emptiness is checked here; the register screen also checks the number's form.
		if (!StringUtil.isFine(phone)) {
			ToastManager.show(activity, "号码为空");
			return;
		}
		RegSendCodeListener.send(activity, activity.countDownTimer, phone);
	}
}

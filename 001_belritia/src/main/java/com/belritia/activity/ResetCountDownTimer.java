package com.belritia.activity;

import android.os.CountDownTimer;

import com.belritia.R;

/**
 * While it runs, the send-code button is disabled and shows the seconds left.
 */
class ResetCountDownTimer extends CountDownTimer {

	private final ResetPassActivity activity;

	ResetCountDownTimer(ResetPassActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendCodeButton.setText(activity.getString(R.string.send_code) + "(" + millisUntilFinished / 1000 + ")");
		activity.sendCodeButton.setEnabled(false);
	}

	@Override
	public void onFinish() {
		activity.sendCodeButton.setText(R.string.send_code);
		activity.sendCodeButton.setEnabled(true);
	}
}

package com.belritia.activity;

/**
 * The reset-password screen's send-code countdown, the same as the register screen's.
 */
class ResetCountDownTimer extends CodeCountDownTimer {

	ResetCountDownTimer(ResetPassActivity activity, long millisInFuture, long countDownInterval) {
		// All ticking and finishing comes from CodeCountDownTimer; nothing is overridden here.
		super(activity, millisInFuture, countDownInterval);
	}
}

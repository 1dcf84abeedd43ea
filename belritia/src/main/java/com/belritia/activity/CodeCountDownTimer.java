package com.belritia.activity;

import android.os.CountDownTimer;
import android.widget.Button;

import com.belritia.R;

/**
 * While it runs, the screen's send-code button is disabled and shows the seconds left (the
 * register and the reset-password screens).
 */
class CodeCountDownTimer extends CountDownTimer {

	private final BaseActivity activity;

	CodeCountDownTimer(BaseActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Looked up on every tick, so any activity passed in must have R.id.sendCode in its
		// layout.
		Button sendCodeButton = (Button) activity.findViewById(R.id.sendCode);
		// Whole seconds, rounded down: 59500 ms left shows "(59)".
		sendCodeButton.setText(activity.getString(R.string.send_code) + "(" + millisUntilFinished / 1000 + ")");
		sendCodeButton.setEnabled(false);
	}

	@Override
	public void onFinish() {
		Button sendCodeButton = (Button) activity.findViewById(R.id.sendCode);
		sendCodeButton.setText(R.string.send_code);
		sendCodeButton.setEnabled(true);
	}
}

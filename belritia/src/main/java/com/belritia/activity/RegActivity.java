/*
 * Registration screen that collects an account, a password typed twice and a verification code.
 * onCreate attaches one BackArrowClickListener to both the back button and the arrow,
 * RegSubmitListener to the submit button and RegSendCodeListener to the code button. Each listener
 * gets this activity and can reach its package-private fields.
 */
package com.belritia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.belritia.R;

public class RegActivity extends BaseActivity {

	EditText accountInput;
	EditText passwordInput;
	
	EditText confirmPasswordInput;
	EditText codeInput;
	private Button loginButton;
	private Button backButton;
	private ImageButton arrowButton;
	Button sendCodeButton;
	/**
	 * Runs for 60 seconds in 1-second ticks (60 * 1000 and 1000 ms). It is built when the instance
	 * is created, before onCreate looks up sendCodeButton.
	 */
	CountDownTimer countDownTimer = new CodeCountDownTimer(this, 60 * 1000, 1000); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg);
		
		passwordInput = (EditText)findViewById(R.id.mima);
		accountInput = (EditText)findViewById(R.id.zhanghao);
		confirmPasswordInput= (EditText)findViewById(R.id.mima_again);
		codeInput = (EditText)findViewById(R.id.yanzhengma);
		loginButton = (Button)findViewById(R.id.login);
		sendCodeButton = (Button)findViewById(R.id.sendCode);
		
		backButton = (Button)findViewById(R.id.back);
		arrowButton = (ImageButton)findViewById(R.id.arrow);
		BackArrowClickListener listener = new BackArrowClickListener(this);
		backButton.setOnClickListener(listener);
		arrowButton.setOnClickListener(listener);
		loginButton.setOnClickListener(new RegSubmitListener(this));
		sendCodeButton.setOnClickListener(new RegSendCodeListener(this));
	}

	/**
	 * Opens MainActivity without finishing this activity, so this screen stays on the back stack.
	 */
	final void goToMain() {
		Intent intent = new Intent(RegActivity.this, MainActivity.class);
		startActivity(intent);
	}
	
}

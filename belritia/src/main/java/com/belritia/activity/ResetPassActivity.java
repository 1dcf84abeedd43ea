/*
 * Password-reset screen that reuses the registration layout R.layout.reg, retitling the header and
 * submit button with head_chongzhi. It uses the same account, password, confirmation and code
 * inputs. onCreate attaches ResetBackArrowClickListener to both back controls, and
 * ResetSubmitListener and ResetSendCodeListener to the submit and code buttons.
 */
package com.belritia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belritia.R;

public class ResetPassActivity extends BaseActivity {

	EditText accountInput;
	EditText passwordInput;
	EditText confirmPasswordInput;
	EditText codeInput;
	private Button submitButton;
	private Button backButton;
	private ImageButton arrowButton;
	Button sendCodeButton;
	
	/**
	 * Runs for 60 seconds in 1-second ticks and is built with this activity when the instance is
	 * created, before any view is looked up.
	 */
	CountDownTimer countDownTimer = new ResetCountDownTimer(this, 60 * 1000, 1000); 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg);
		((TextView)findViewById(R.id.header_text)).setText(R.string.head_chongzhi);
		
		passwordInput = (EditText)findViewById(R.id.mima);
		accountInput = (EditText)findViewById(R.id.zhanghao);
		confirmPasswordInput= (EditText)findViewById(R.id.mima_again);
		codeInput = (EditText)findViewById(R.id.yanzhengma);
		// The layout's login button serves as the submit button and is relabelled on the next
		// line.
		submitButton = (Button)findViewById(R.id.login);
		submitButton.setText(R.string.head_chongzhi);
		sendCodeButton = (Button)findViewById(R.id.sendCode);
		
		backButton = (Button)findViewById(R.id.back);
		arrowButton = (ImageButton)findViewById(R.id.arrow);
		ResetBackArrowClickListener listener = new ResetBackArrowClickListener(this);
		backButton.setOnClickListener(listener);
		arrowButton.setOnClickListener(listener);
		submitButton.setOnClickListener(new ResetSubmitListener(this));
		sendCodeButton.setOnClickListener(new ResetSendCodeListener(this));
	}

	/**
	 * Opens MainActivity without finishing this activity, so this screen stays on the back stack.
	 */
	final void goToMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	
}

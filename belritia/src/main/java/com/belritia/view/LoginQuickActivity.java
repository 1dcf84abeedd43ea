/*
 * Signs a user in with a phone number and a verification code sent to that number. The send-code
 * button checks the number, starts a 60-second countdown that locks the button, and asks the
 * server to send a code. The login button stays disabled until the code field has text; it then
 * posts phone and code. On success the server's returned id becomes the current user, an
 * "action_loginsuccess" broadcast goes out, and the screen closes. The countdown timer is a field
 * that requestGetCode starts and onDestroy cancels.
 */
package com.belritia.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.MainActivity;
import com.belritia.R;
import com.belritia.UserKeeper;
import com.belritia.common.LogUtil;
import com.belritia.common.StringUtil;
import com.belritia.common.ToastManager;
import com.belritia.common.Utils;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.QuickLoginVOReq;
import com.belritia.vo.UserVO;
import com.google.gson.Gson;

public class LoginQuickActivity extends BaseActivity implements View.OnClickListener {

	private EditText zhanghao;
	private EditText yanzhengma;
	private Button btn_confirm;
	private Button getCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginquick);

		zhanghao = (EditText) findViewById(R.id.zhanghao);
		yanzhengma = (EditText) findViewById(R.id.yanzhengma);
		getCode = (Button) findViewById(R.id.sendCode);
		getCode.setOnClickListener(this);

		((TextView) findViewById(R.id.title)).setText("快速登录");
		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);

		btn_confirm = (Button) findViewById(R.id.login);
		btn_confirm.setOnClickListener(this);
		btn_confirm.setBackgroundResource(R.drawable.btn_cancel);
		// The button starts grey and unclickable. Only the code-field watcher below switches it
		// on, so login cannot be tapped before a code is typed.
		btn_confirm.setClickable(false);

		yanzhengma.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the field itself rather than the callback's arguments. Any non-empty code,
				// even one digit, enables login, and clearing the field disables it again. The
				// phone field is not watched, so it plays no part here.
				if (yanzhengma.getText().toString().length() > 0) {
					btn_confirm.setBackgroundResource(R.drawable.btn_confirm);
					btn_confirm.setClickable(true);
				} else {
					btn_confirm.setBackgroundResource(R.drawable.btn_cancel);
					btn_confirm.setClickable(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void toMainActivity(){
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.login:
			requestLogin();
			break;
		case R.id.sendCode:
			requestGetCode();
			break;
		default:
			break;
		}
	}

	private void requestLogin() {
		String name = zhanghao.getText().toString();
		String code = yanzhengma.getText().toString();
		// The phone format is checked before the emptiness test, so an invalid number always gets
		// the phone-number message first.
		if (!Utils.isPhoneNumber(name)) {
			ToastManager.show(getApplicationContext(), "请输入正确的手机号码");
		} else if (!StringUtil.isFine(name) || !StringUtil.isFine(code)) {
			Toast.makeText(getApplicationContext(), "内容为空", Toast.LENGTH_SHORT).show();
		} else {
			QuickLoginVOReq quickLoginVOReq = new QuickLoginVOReq();
			quickLoginVOReq.phone = name;
			quickLoginVOReq.code = code;
			showProgressDialog();
			HttpService.loginQuick(quickLoginVOReq, new SingleCallBackHandler<Long>() {
				@Override
				public void onResult(ResultVO resultVO, Long data) {
					dimissProgressDialog();
					LogUtil.e(TAG, ">>>>>>>re:" + new Gson().toJson(resultVO));
					if (resultVO.isOk()) {
						// The user record is built on the device from the phone field and the Long
						// id the server returns. UserKeeper.changeUser makes it current, and the
						// broadcast lets other screens react before this one closes.
						UserVO userVO = new UserVO();
						userVO.setPhone(zhanghao.getText().toString());
						userVO.setId(data);
						UserKeeper.changeUser(userVO);
						Intent intent = new Intent("action_loginsuccess");
						sendBroadcast(intent);
						finish();
					} else {
						Toast.makeText(getApplicationContext(), resultVO.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	private void requestGetCode() {
		String name = zhanghao.getText().toString();
		if (!Utils.isPhoneNumber(name)) {
			ToastManager.show(getApplicationContext(), "请输入正确的手机号码");
		} else {
			// The countdown starts as soon as the number passes the check, before any reply
			// arrives. The button is therefore locked for the full minute whether or not the send
			// succeeds.
			codeTimer.start();
			UserVO userVO = new UserVO();
			userVO.setPhone(name);
			showProgressDialog();
			HttpService.sendCode(userVO, new SingleCallBackHandler<String>() {
				@Override
				public void onResult(ResultVO resultVO, String data) {
					dimissProgressDialog();
					if (resultVO.isOk()) {
						ToastManager.show(LoginQuickActivity.this, "验证码已成功发送");
					} else {
						Toast.makeText(getApplicationContext(), resultVO.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown ends with the screen, so it no longer updates a closed screen.
		codeTimer.cancel();
		super.onDestroy();
	}

	/**
	 * Runs for 60 seconds with a tick each second. Each tick shows the whole seconds left,
	 * truncated, after the send_code label: 42,500 ms left shows "(42)". Ticks also keep the
	 * button disabled, and onFinish restores the plain label and re-enables it.
	 */
	CountDownTimer codeTimer = new CountDownTimer(60 * 1000, 1000) {

		@Override
		public void onTick(long millisUntilFinished) {
			int second = (int)(millisUntilFinished / 1000);
			getCode.setText(getResources().getString(R.string.send_code)+"("+second+")");
			getCode.setEnabled(false);
		}

		@Override
		public void onFinish() {
			getCode.setText(getResources().getString(R.string.send_code));
			getCode.setEnabled(true);
		}
	};

}

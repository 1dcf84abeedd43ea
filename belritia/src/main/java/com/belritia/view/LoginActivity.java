/*
 * Takes a phone number and password, checks them and logs in. Text watchers on both fields switch
 * the login button between a clickable confirm look and a non-clickable cancel look. requestLogin
 * checks the phone format and a non-blank password, sends the password as a lowercase MD5 hex
 * string, and on success stores the user with the returned id, opens the main screen and closes
 * this one. Other buttons open quick login, registration and password reset, and an
 * action_loginsuccess broadcast closes this screen.
 */
package com.belritia.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.UserKeeper;
import com.belritia.common.LogUtil;
import com.belritia.common.MD5Coding;
import com.belritia.common.ToastManager;
import com.belritia.common.Utils;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.UserVO;
import com.google.gson.Gson;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText mima, zhanghao;
	private TextView btn_login;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		((TextView) findViewById(R.id.title)).setText("登录");
		mima = (EditText) findViewById(R.id.mima);
		zhanghao = (EditText) findViewById(R.id.zhanghao);

		btn_login = (TextView) findViewById(R.id.login);
		btn_login.setOnClickListener(this);
		findViewById(R.id.reg).setOnClickListener(this);
		findViewById(R.id.chongzhimima).setOnClickListener(this);

		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);

		findViewById(R.id.loginquick).setOnClickListener(this);

		// The button starts disabled until a field receives text.
		btn_login.setBackgroundResource(R.drawable.btn_cancel);
		btn_login.setClickable(false);

		mima.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Each watcher checks only its own field, so the button's state follows the
				// last-edited field; e.g. typing an account with an empty password enables it, and
				// requestLogin then rejects the empty password.
				if (mima.getText().toString().length() > 0) {
					btn_login.setBackgroundResource(R.drawable.btn_confirm);
					btn_login.setClickable(true);
				} else {
					btn_login.setBackgroundResource(R.drawable.btn_cancel);
					btn_login.setClickable(false);
				}
			}
		});

		zhanghao.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (zhanghao.getText().toString().length() > 0) {
					btn_login.setBackgroundResource(R.drawable.btn_confirm);
					btn_login.setClickable(true);
				} else {
					btn_login.setBackgroundResource(R.drawable.btn_cancel);
					btn_login.setClickable(false);
				}

			}
		});

		// 注册登录广播
		String[] actionArray = { "action_loginsuccess" };
		// Subscribes to the action that handleReceiver below reacts to.
		registerReceiver(actionArray);
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// The action is compared case-insensitively, and a match closes this screen.
		if (intent.getAction().equalsIgnoreCase("action_loginsuccess")) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left: {
			finish();
		}
			break;
		case R.id.loginquick: {
			Intent intent = new Intent(this, LoginQuickActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.reg: {
			Intent intent = new Intent(this, RegActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.chongzhimima: {
			Intent intent = new Intent(this, ResetPassActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.login:
			requestLogin();
			break;
		default:
			break;
		}

	}

	private void requestLogin() {
		String name = zhanghao.getText().toString();
		String pass = mima.getText().toString();

		// The phone format is checked before the password; a password of only spaces fails the
		// trim check, but the password that is sent is not trimmed.
		if (Utils.isPhoneNumber(name) == false) {
			ToastManager.show(LoginActivity.this, "请输入正确的手机号码");
		} else if (pass.trim().length() == 0) {
			ToastManager.show(LoginActivity.this, "密码不能为空");
		} else {
			UserVO userVO = new UserVO();
			userVO.setPhone(name);
			// getBytes uses the platform default charset; the hex digest is lowercased before it
			// is sent.
			userVO.setPassword(MD5Coding.encode2HexStr(pass.getBytes())
					.toLowerCase());
			showProgressDialog();
			HttpService.login(userVO, new SingleCallBackHandler<Long>() {

				@Override
				public void onResult(ResultVO resultVO, Long objId) {
					dimissProgressDialog();
					LogUtil.e("LLLLLLLLL", "RERERE:"
							+ new Gson().toJson(resultVO));
					if (resultVO.isOk()) {
						// The server's reply carries the new user id, which is stored along with
						// the phone number and hashed password before the main screen opens.
						userVO.setId(objId);
						UserKeeper.changeUser(userVO);
						ActivityUtills.toMain(LoginActivity.this, null);
						finish();
					} else {
						ToastManager
								.show(LoginActivity.this, resultVO.getMessage());
					}
				}
			});
		}
	}
}

/*
 * Handles the login button. It checks the phone number and a non-blank password, sends the phone
 * with the hashed password, and on success stores the user with the id the server returned, then
 * opens the main screen. A progress dialog covers the request.
 */
package com.belritia.activity;

import android.view.View;

import com.belritia.UserKeeper;
import com.belritia.common.MD5Coding;
import com.belritia.common.ToastManager;
import com.belritia.common.Utils;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.UserVO;

/**
 * Checks phone number and password, logs in, keeps the user and opens the main screen.
 */
class LoginSubmitClickListener implements View.OnClickListener {

	private final LoginActivity activity;

	LoginSubmitClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.accountEdit.getText().toString();
		String password = activity.passwordEdit.getText().toString();
		if (!Utils.isPhoneNumber(phone)) {
			ToastManager.show(activity, "请输入正确的手机号码");
		} else if (password.trim().length() == 0) {
			ToastManager.show(activity, "密码不能为空");
		} else {
			final UserVO user = new UserVO();
			user.setPhone(phone);
			// The server keeps the lower-case hex MD5 of the password.
			user.setPassword(MD5Coding.encode2HexStr(password.getBytes()).toLowerCase());
			activity.showProgressDialog();
			HttpService.login(user, new SingleCallBackHandler<Long>() {
				@Override
				public void onResult(ResultVO result, Long id) {
					activity.dimissProgressDialog();
					if (result.isOk()) {
						// The id comes only in the reply, so it is set on the user just before
						// UserKeeper stores it.
						user.setId(id);
						UserKeeper.changeUser(user);
						activity.openMain();
						// Finishing removes the login screen, so going back from the main screen
						// does not return to it.
						activity.finish();
					} else {
						ToastManager.show(activity, result.getMessage());
					}
				}
			});
		}
	}
}

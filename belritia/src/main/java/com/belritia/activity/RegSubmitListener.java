/*
 * Validates the register form in a fixed order and stops at the first failure with a toast. It
 * checks the phone format, then that the password, confirmation and code are all filled, then that
 * the two passwords match. Only a form that passes every check reaches the server.
 */
package com.belritia.activity;

import android.view.View;

import com.belritia.UserKeeper;
import com.belritia.common.MD5Coding;
import com.belritia.common.StringUtil;
import com.belritia.common.ToastManager;
import com.belritia.common.Utils;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.UserVO;

/**
 * Checks the form, registers, keeps the new user (logged in) and opens the main screen.
 */
class RegSubmitListener implements View.OnClickListener {

	private final RegActivity activity;

	RegSubmitListener(RegActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.accountInput.getText().toString();
		String password = activity.passwordInput.getText().toString();
		String again = activity.confirmPasswordInput.getText().toString();
		String code = activity.codeInput.getText().toString();
		if (!Utils.isPhoneNumber(phone)) {
			ToastManager.show(activity, "请输入正确的手机号码");
		} else if (!(StringUtil.isFine(password) && StringUtil.isFine(again) && StringUtil.isFine(code))) {
			ToastManager.show(activity, "内容为空");
		} else if (!password.equals(again)) {
			ToastManager.show(activity, "2次密码不相同");
		} else {
			final UserVO user = new UserVO();
			user.setPhone(phone);
			user.setCode(code);
			// The server receives the MD5 digest of the password as lowercase hex, never the typed
			// text; ResetSubmitListener hashes the same way. password.getBytes() uses the platform
			// default charset.
			user.setPassword(MD5Coding.encode2HexStr(password.getBytes()).toLowerCase());
			activity.showProgressDialog();
			HttpService.register(user, new SingleCallBackHandler<String>() {
				@Override
				public void onResult(ResultVO result, String id) {
					activity.dimissProgressDialog();
					if (result.isOk()) {
						// The server answers with the new user's id as text, and Long.parseLong
						// throws on anything that is not numeric. The user kept then holds the
						// phone, the code, the hashed password and this id.
						user.setId(Long.parseLong(id));
						UserKeeper.changeUser(user);
						activity.goToMain();
						activity.finish();
					} else {
						ToastManager.show(activity, result.getMessage());
					}
				}
			});
		}
	}
}

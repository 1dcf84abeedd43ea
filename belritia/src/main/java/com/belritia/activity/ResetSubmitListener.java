/*
 * Validates the reset form: it first requires that the phone, new password, confirmation and code
 * are all filled, then that the two passwords match. It calls the server only when both checks
 * pass, and each failure ends with a toast.
 */
package com.belritia.activity;

import android.view.View;

import com.belritia.common.MD5Coding;
import com.belritia.common.StringUtil;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.UserVO;

/**
 * Checks the form, sets the new password and goes to the main screen.
 */
class ResetSubmitListener implements View.OnClickListener {

	private final ResetPassActivity activity;

	ResetSubmitListener(ResetPassActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.accountInput.getText().toString();
		String password = activity.passwordInput.getText().toString();
		String again = activity.confirmPasswordInput.getText().toString();
		String code = activity.codeInput.getText().toString();
		if (!(StringUtil.isFine(phone) && StringUtil.isFine(password) && StringUtil.isFine(again) && StringUtil.isFine(code))) {
			ToastManager.show(activity, "内容为空");
		} else if (!password.equals(again)) {
			ToastManager.show(activity, "2次密码不相同");
		} else {
			UserVO user = new UserVO();
			user.setPhone(phone);
			user.setCode(code);
			// The new password is sent as a lowercase MD5 hex digest, the same form
			// RegSubmitListener sends at registration.
			user.setPassword(MD5Coding.encode2HexStr(password.getBytes()).toLowerCase());
			activity.showProgressDialog();
			HttpService.resetPassword(user, new SingleCallBackHandler<String>() {
				@Override
				public void onResult(ResultVO result, String data) {
					activity.dimissProgressDialog();
					// On success the data string is ignored and no user is stored here; the screen
					// goes straight to the main screen and closes.
					if (result.isOk()) {
						ToastManager.show(activity, "密码重置成功");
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

/*
 * Fills the user detail screen from the measurements answer: placeholders are shown first, then
 * the first entry, if there is one, overwrites them.
 */
package com.belritia.activity;

import com.belritia.common.ToastManager;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.vo.UserBodyVO;

import java.util.List;

/**
 * Shows the user's first set of body measurements; missing values read R.string.zanwu.
 */
class UserDetailCallback implements ListCallBackHandler<UserBodyVO> {

	private final UserDetailActivity activity;

	UserDetailCallback(UserDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onListResult(ResultVO result, List<UserBodyVO> data, int count) {
		activity.showPlaceholders();
		// A successful but empty answer keeps the placeholders without a toast; only a failed
		// request shows the server's message.
		if (result.isOk() && data != null && !data.isEmpty()) {
			activity.showUser(data.get(0));
		} else if (!result.isOk()) {
			ToastManager.show(activity, result.getMessage());
		}
	}
}

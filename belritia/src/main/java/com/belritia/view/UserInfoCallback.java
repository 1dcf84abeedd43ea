package com.belritia.view;

import android.content.res.Resources;
import android.view.View;

import com.belritia.R;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.UserVO;

/**
 * Shows the freshly loaded account number, credit, balance and VIP level; a failed load keeps
 * what is shown.
 */
class UserInfoCallback implements SingleCallBackHandler<UserVO> {

	/**
	 * The host's text fields are written directly and must exist before the result arrives.
	 */
	private final MyView host;

	UserInfoCallback(MyView host) {
		this.host = host;
	}

	@Override
	public void onResult(ResultVO result, UserVO user) {
		if (!result.isOk() || user == null) {
			return;
		}
		Resources res = host.getResources();
		host.accountNumText.setText(res.getString(R.string.my_account, String.valueOf(user.getId())));
		// A missing credit value shows as "0".
		host.jifenNumText.setText(res.getString(R.string.jifen_num, user.getTotalCredit() == null ? "0" : String.valueOf(user.getTotalCredit())));
		// The balance is in cents, so 1234 shows as "12.34".
		host.balanceText.setText(res.getString(R.string.yue_num, user.getBalance() == null ? "0" : String.valueOf(1.0d * user.getBalance() / 100d)));
		// A VIP level of null or 0 hides the label with INVISIBLE, so the label keeps its space
		// and the layout does not shift.
		if (user.getVip() == null || user.getVip() == 0) {
			host.vipText.setVisibility(View.INVISIBLE);
		} else {
			host.vipText.setVisibility(View.VISIBLE);
			host.vipText.setText(res.getString(R.string.vip_num, String.valueOf(user.getVip())));
		}
	}
}

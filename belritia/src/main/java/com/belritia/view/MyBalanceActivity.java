/*
 * Shows the balance of a user passed in through the intent. It refetches the user from the server
 * on every onResume, so the figure updates after returning from the recharge screen. The recharge
 * button opens the online recharge screen.
 */
package com.belritia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.common.LogUtil;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.UserVO;
import com.google.gson.Gson;

public class MyBalanceActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_balance;

	private UserVO userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mybalance);

		setupViews();
	}

	private void setupViews() {
		// The intent must carry extras with a UserVO under "extra_param". When that value is null,
		// the screen shows an error toast and closes.
		userInfo = (UserVO) getIntent().getExtras().getSerializable("extra_param");
		if (userInfo == null) {// unexpected happen!
			ToastManager.show(this, "数据错误");
			finish();
			return;
		}

		((TextView) findViewById(R.id.title)).setText("我的余额");
		tv_balance = (TextView) findViewById(R.id.balance);
		setBalance();

		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);

		findViewById(R.id.toRecharge).setOnClickListener(this);
	}

	/**
	 * The stored integer is divided by 100 for display: 12345 shows "￥123.45". The null guard lets
	 * this run before any user data exists.
	 */
	private void setBalance() {
		// A user without a balance value has none yet, shown as 0.
		if (userInfo != null)
			tv_balance.setText("￥" + (userInfo.getBalance() == null ? 0 : userInfo.getBalance().intValue()) / 100.0F);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate as well as on each return to the screen, so a fresh server copy
		// replaces the intent's data almost at once.
		requestMyInfo();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.toRecharge:
			ActivityUtills.toOnLineRechargeActivity(this, null);
			break;
		default:
			break;
		}
	}

	// 我的信息
	private void requestMyInfo() {
		HttpService.getUserInfo(new SingleCallBackHandler<UserVO>() {

			@Override
			public void onResult(ResultVO resultVO, UserVO data) {
				LogUtil.e(TAG, ">>>>>>re:" + new Gson().toJson(resultVO));
				if (resultVO.isOk()) {
					userInfo = data;
					setBalance();
				} else
					ToastManager.show(MyBalanceActivity.this, resultVO.getMessage());
			}
		}
		);
	}

}

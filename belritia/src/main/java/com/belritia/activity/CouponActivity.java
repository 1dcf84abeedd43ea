/*
 * Hosts the coupon screen, made of a coupon list view and an exchange view, with a back button and
 * two buttons that each have their own listener. The exchange view gets a completion listener that
 * receives this activity. Every result delivered to this activity is forwarded to the exchange
 * view after the base class handles it.
 */
package com.belritia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.belritia.R;
import com.belritia.view.CouponView;
import com.belritia.view.DuihuanView;

/**
 * 优惠券页面
 *
 */
public class CouponActivity extends BaseActivity {
	
	private View backButton;
	
	CouponView couponView;
	DuihuanView exchangeView;
	
	Button inProgressButton;
	Button doneButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.youhuijuan_activity);
		
		couponView = (CouponView) findViewById(R.id.youhuijuan);
		
		exchangeView = (DuihuanView) findViewById(R.id.duihuan_view);
		exchangeView.setTaskOKListener(new CouponExchangeDoneListener(this));
		
		backButton = (View) findViewById(R.id.back);
		
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		inProgressButton = (Button) findViewById(R.id.fuwuzhong);
		doneButton = (Button) findViewById(R.id.yiwancheng);
		
		inProgressButton.setOnClickListener(new CouponInServiceClickListener(this));
		
		doneButton.setOnClickListener(new CouponFinishedClickListener(this));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent){
		super.onActivityResult(requestCode, resultCode, intent);
		// Results arrive at the activity, not at the view, so without this forwarding the exchange
		// view would never see them.
		exchangeView.onActivityResult(requestCode, resultCode, intent);
	}

}

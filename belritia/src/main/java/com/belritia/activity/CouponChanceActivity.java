/*
 * Shows the user's coupon chance and coupon code, and offers mail and SMS buttons whose listeners
 * receive this activity. onCreate binds the views and listeners, then immediately starts a request
 * through HttpService. The request's handler is also given this activity.
 */
package com.belritia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.http.HttpService;
import com.belritia.view.HeaderView;
import com.belritia.vo.YouhuijuanJihuiVO;

/**
 * 优惠券机会页面
 *
 */
public class CouponChanceActivity extends BaseActivity {

	/**
	 * Format string with two %s slots: the first takes the coupon code and the second the amount
	 * saved.
	 */
	String couponMessageTemplate = "使用我的【巧裁坊】优惠码%s,可以在首次使用巧裁坊服务节省￥%s元。可通过 http://m.tailorshop.example/usercoupons#bind-coupons 兑换";
	
	private HeaderView header;

	/**
	 * Nothing in this class assigns it, so it stays null here.
	 */
	YouhuijuanJihuiVO coupon;
	
	private View mailButton;
	private View smsButton;
	
	TextView chanceContent;
	TextView codeContent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gaiyijihui_activity);
		
		header = (HeaderView) findViewById(R.id.header);
		header.setTitle("优惠改衣机会");
		
		chanceContent = (TextView) findViewById(R.id.jihui_content);
		codeContent = (TextView) findViewById(R.id.youhuima_content);
		
		mailButton = findViewById(R.id.youjian);
		smsButton = findViewById(R.id.duanxin);

		mailButton.setOnClickListener(new CouponMailClickListener(this));

		smsButton.setOnClickListener(new CouponSmsClickListener(this));
		
		loadCoupons();
	}
	
	private void loadCoupons(){
		HttpService.getCouponChance(new CouponLoadHandler(this));
	}

}

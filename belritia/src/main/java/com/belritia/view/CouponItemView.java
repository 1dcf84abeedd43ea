package com.belritia.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.vo.CouponVO;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Row of the coupon list: amount and code, what it is for, and how long it is valid.
 */
public class CouponItemView extends LinearLayout {

	private TextView title;
	private TextView desc;
	private TextView time;
	private CouponVO coupon;

	public CouponItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// 12dp in pixels, so at density 2.0 this is 24 px.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		title = new TextView(context);
		title.setTextColor(Color.BLACK);
		title.setTextSize(16);
		desc = new TextView(context);
		desc.setTextColor(Color.DKGRAY);
		time = new TextView(context);
		time.setTextColor(Color.GRAY);
		addView(title);
		addView(desc);
		addView(time);
	}

	public void setData(CouponVO coupon) {
		this.coupon = coupon;
		// money is in cents, so 1500 shows as ￥15.0.
		String money = coupon.getMoney() == null ? "" : "￥" + coupon.getMoney() / 100f + "  ";
		title.setText(money + coupon.getCode());
		desc.setText(coupon.getEm() == null ? "" : coupon.getEm());
		// Dates use the device's default time zone, so a time near midnight can show as a
		// different day.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Times are in seconds. Status 0 is still usable.
		String period = format.format(new Date(coupon.getCreateTime() * 1000L)) + " 至 " + format.format(new Date(coupon.getExpiredTime() * 1000L));
		// The remaining-time text shows only while the status is 0; any other status shows one
		// fixed text.
		String status = coupon.getStatus() == 0 ? (coupon.getRemainingTimeText() == null ? "" : coupon.getRemainingTimeText()) : "已使用或已过期";
		time.setText(period + "  " + status);
	}

	public CouponVO getData() {
		return coupon;
	}
}

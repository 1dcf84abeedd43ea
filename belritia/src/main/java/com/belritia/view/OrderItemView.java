package com.belritia.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.vo.OrderStatus;
import com.belritia.vo.OrderType;
import com.belritia.vo.OrderVO;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Row of the older order list: service and status, order number, service time and amount, and a
 * pay button shown only while the order waits for payment.
 */
public class OrderItemView extends LinearLayout {

	private TextView title;
	private TextView number;
	private TextView time;
	private TextView amount;
	private Button button;

	public OrderItemView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// 12 dp converted to pixels, e.g. 24 px at density 2.0.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		title = new TextView(context);
		title.setTextColor(Color.BLACK);
		title.setTextSize(16);
		number = new TextView(context);
		number.setTextColor(Color.DKGRAY);
		time = new TextView(context);
		time.setTextColor(Color.DKGRAY);
		amount = new TextView(context);
		amount.setTextColor(Color.DKGRAY);
		button = new Button(context);
		button.setText("去支付");
		// The button must not take the row's own clicks away.
		button.setFocusable(false);
		addView(title);
		addView(number);
		addView(time);
		addView(amount);
		addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Rebinds every field, so a recycled row shows nothing from its previous order. Null type,
	 * status and time show as empty text. Price divides by 100.0, so 12345 shows ￥123.45 and 12300
	 * shows ￥123.0.
	 */
	public void setData(OrderVO order) {
		String type = order.getOrderType() == null ? "" : OrderType.getTypeValue(order.getOrderType());
		String status = order.getStatus() == null ? "" : OrderStatus.getStatusValue(order.getStatus());
		title.setText(type + "  " + status);
		number.setText("订单号：" + order.getOid());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Times are in seconds.
		time.setText("服务时间：" + (order.getWashTime() == null ? "" : format.format(new Date(order.getWashTime() * 1000L))));
		// price is in cents; 0 means not yet confirmed.
		amount.setText("金额：" + (order.getPrice() == null || order.getPrice() == 0 ? "等待确认" : "￥" + order.getPrice() / 100.0));
		// Set on every bind so a recycled row does not keep a pay button from an earlier order.
		button.setVisibility(order.needPay != null && order.needPay == 1 ? View.VISIBLE : View.GONE);
	}

	/**
	 * The listener is set per row by the caller. Without it, the pay button does nothing.
	 */
	public void setBtnClickListener(OnClickListener listener) {
		button.setOnClickListener(listener);
	}
}

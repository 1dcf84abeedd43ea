/*
 * Shows a checkout screen for the order held in BelritiaApplication.data and lets the user pick
 * one of two payment options before submitting. onCreate reads that shared object and closes the
 * screen if it is missing, is not an OrderVO, or has no price. Otherwise it fills in the order id
 * and amount and wires the submit button to PaySubmitClickListener. The static payFinished flag
 * lets other code ask this screen to close itself the next time it restarts.
 */
package com.belritia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.view.HeaderView;
import com.belritia.vo.OrderVO;

public class ChoosePayActivity extends BaseActivity {
	
	/**
	 * Both boxes are made unclickable, so their state changes only through the row click listeners
	 * below, which keep exactly one checked once either row is tapped.
	 */
	CheckBox zhifubaoCheck;
	CheckBox weixinCheck;
	
	OrderVO order;
	
	private HeaderView header;
	private View weixinButton;
	private View zhifubaoButton;
	
	private TextView orderIdText;
	private TextView amountText;
	
	private TextView submitButton;
	
	/**
	 * Read and cleared in onRestart, so setting it to true closes this screen once, when it is
	 * next brought back.
	 */
	public static boolean payFinished = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_pay);
		
		
		header = (HeaderView) findViewById(R.id.header);
		header.setTitle("结算");
		
		weixinButton = (View) findViewById(R.id.weixin);
		zhifubaoButton = (View) findViewById(R.id.zhifubao);
		
		weixinCheck = (CheckBox) findViewById(R.id.weixin_ck);
		zhifubaoCheck = (CheckBox) findViewById(R.id.zhifubao_ck);
		
		weixinCheck.setClickable(false);
		zhifubaoCheck.setClickable(false);
			
		weixinButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Tapping the row that is already selected does nothing, so the selection can
				// never go back to none.
				if(!weixinCheck.isChecked()){
					weixinCheck.setChecked(true);
					if(zhifubaoCheck.isChecked()) zhifubaoCheck.setChecked(false);
				}
			}
		});

		zhifubaoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(!zhifubaoCheck.isChecked()){
					zhifubaoCheck.setChecked(true);
					if(weixinCheck.isChecked()) weixinCheck.setChecked(false);
				}
			}
		});
		
		orderIdText = (TextView) this.findViewById(R.id.dingdan);
		amountText = (TextView) this.findViewById(R.id.jine);
		
		submitButton = (TextView) this.findViewById(R.id.add);
		
		Object obj = BelritiaApplication.data;
		if(obj==null || !(obj instanceof OrderVO)){
			this.finish();
		}else{
			order = (OrderVO) obj;
			orderIdText.setText(order.getOid());
			String priceText = null;
			if(order.getPrice()!=null){
				// The stored price is in hundredths: for example 1999 becomes 19.99, and
				// multiplying by 1.0 forces floating division so the fraction is kept.
				double price = order.getPrice()*1.0 / 100;
				priceText = String.valueOf(price);
			}
			// priceText stays null only when the order has no price, and then the screen closes
			// because there is nothing to pay.
			if(priceText==null){
				this.finish();
			}else{
				amountText.setText("￥ "+priceText);
				submitButton.setOnClickListener(new PaySubmitClickListener(this));
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if(payFinished){
			payFinished = false;
			this.finish();
		}
	}

}

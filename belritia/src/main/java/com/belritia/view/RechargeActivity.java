/*
 * Runs a top-up: it shows the chosen package's name and amount, lets the user pick WeChat or
 * Alipay, asks the server to create a recharge order, then starts payment for it. The order's
 * detailId becomes the order id handed to the chosen payment path. For Alipay the server first
 * returns the order string, the SDK payment runs on a worker thread, and its result is posted back
 * through mHandler to show a toast on the main thread. If neither box is checked, pressing pay
 * still creates the order but starts no payment.
 */
package com.belritia.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.common.LogUtil;
import com.belritia.common.StringUtil;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.pay.AliPay;
import com.belritia.pay.PayResult;
import com.belritia.vo.GetRechargeOrderVO;
import com.belritia.vo.OrderGetVO;
import com.belritia.vo.OrderVO;
import com.belritia.vo.RechargeOrderResponse;
import com.belritia.vo.RechargesVO;
import com.belritia.wxapi.WXPay;
import com.google.gson.Gson;

/**
 * 充值
 *
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Package passed in under "extra_param"; its aid and limitMoney feed the order request.
	 */
	private RechargesVO rechargesVO;
	private CheckBox weixincb;
	private CheckBox zhifubaocb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		setupViews();
	}

	private void setupViews() {
		rechargesVO = (RechargesVO) getIntent().getExtras().getSerializable(
				"extra_param");
		if (rechargesVO == null) {
			ToastManager.show(this, "数据错误");
			finish();
			return;
		}

		TextView tv_title = (TextView) findViewById(R.id.title);
		tv_title.setText("在线充值");

		View view_left = findViewById(R.id.left);
		view_left.setVisibility(View.VISIBLE);
		view_left.setOnClickListener(this);

		View view_right = findViewById(R.id.right);
		view_right.setVisibility(View.VISIBLE);
		view_right.setOnClickListener(this);

		TextView tv_money = (TextView) findViewById(R.id.money);
		TextView tv_name = (TextView) findViewById(R.id.name);

		// limitMoney is divided by 100 here, the same scaling applied to the money sent in
		// requestGetRechargeOrder.
		tv_money.setText("￥ " + rechargesVO.limitMoney / 100);

		tv_name.setText("" + rechargesVO.name);
		findViewById(R.id.pay).setOnClickListener(this);

		weixincb = (CheckBox) findViewById(R.id.weixin_ck);
		zhifubaocb = (CheckBox) findViewById(R.id.zhifubao_ck);

		// 勾选状态只由整行点击切换
		 weixincb.setClickable(false);
		 zhifubaocb.setClickable(false);

		findViewById(R.id.weixin).setOnClickListener(this);
		findViewById(R.id.zhifubao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.right:
			showDialogTel();
			break;

		case R.id.weixin:
			// The two rows act as radio buttons: checking one always unchecks the other.
			weixincb.setChecked(true);
			zhifubaocb.setChecked(false);
			break;
		case R.id.zhifubao:
			weixincb.setChecked(false);
			zhifubaocb.setChecked(true);
			break;

		case R.id.pay:
			requestGetRechargeOrder();
			break;

		}
	}

	private void payClick(OrderVO orderVO){
		// Alipay is tested first; with neither box checked this does nothing.
		if (zhifubaocb.isChecked()) {
			getPayInfo(orderVO);
		} else if (weixincb.isChecked()) {
			WXPay.pay(this, orderVO,null);
		}
	}
	
	
	
	private void requestGetRechargeOrder(){
		 // The progress dialog stays up until the server answers and is closed before any outcome
		 // is handled.
		 showProgressDialog(false, "正在生成订单");
		 GetRechargeOrderVO getRechargeOrderVO = new GetRechargeOrderVO();
		 getRechargeOrderVO.rechargeActivityId = rechargesVO.aid;
		 getRechargeOrderVO.money=rechargesVO.limitMoney/100;
	     HttpService.getRechargesOrder(getRechargeOrderVO,new SingleCallBackHandler<RechargeOrderResponse>() {

				@Override
				public void onResult(ResultVO resultVO, RechargeOrderResponse obj) {
					dimissProgressDialog();
					LogUtil.e(TAG, "<<<<<<<re:" + new Gson().toJson(resultVO));
					if (resultVO.isOk()) {
						// 开始支付处理
						if(obj==null){
							 ToastManager.show(RechargeActivity.this,"充值失败");
						}else{
							// An ok result with no body is still reported as failure; otherwise
							// only detailId is copied, becoming the oid that getPayInfo sends as
							// out_trade_no.
							OrderVO orderVO = new OrderVO();
							orderVO.oid = obj.detailId;
							payClick(orderVO);
						}
						
						} else {
						ToastManager.show(RechargeActivity.this, resultVO.getMessage());
					}
				}
	     });
	}
	
	// 支付宝支付完成
	 private static final int SDK_PAY_FLAG = 1;

	 /**
	  * Created on the main thread while the activity is built, so messages from the payment thread
	  * are handled there and can show toasts.
	  */
	 @SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		 public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case SDK_PAY_FLAG: {
				 // msg.obj is the raw result string from PayTask.pay; only its status code decides
				 // which toast is shown.
				 PayResult payResult = new PayResult((String) msg.obj);
				 /**
				  * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
				  */
				 payResult.getResult();// 同步返回需要验证的信息
				 String resultStatus = payResult.getResultStatus();
				 // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				 if (TextUtils.equals(resultStatus, "9000")) {
					 LogUtil.e(TAG,"支付成功");
					 ToastManager.show(RechargeActivity.this, "支付成功");
				 } else if(TextUtils.equals(resultStatus, "8000")) {
					 LogUtil.e(TAG,"支付结果确认中");
					 ToastManager.show(RechargeActivity.this, "支付结果确认中");
				 } else {
					 // 判断resultStatus 为非“9000”则代表可能支付失败
					 // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					 LogUtil.e(TAG,"支付失败");
					 ToastManager.show(RechargeActivity.this, "支付失败");
				 }
			 }
			 break;
			 default:
				 break;
			 }
		 };
	 };

	/**
	 * 获取支付信息
	 */
	public void getPayInfo(OrderVO orderVO){
		// Asks the server for the Alipay order string for this order id, sending it as
		// out_trade_no together with the partner id and the app version.
		OrderGetVO o = new OrderGetVO();
		o.setApp_id(AliPay.PARTNER);
		o.setVersion(BelritiaApplication.VERSION_NAME);
		o.setOut_trade_no(orderVO.oid);
		showProgressDialog();
		HttpService.getAliOrder(o, new SingleCallBackHandler<String>() {
			@Override
			public void onResult(ResultVO resultVO, String obj) {
				dimissProgressDialog();
				if (resultVO.isOk()) {
					// An ok reply whose body fails isFine is treated as missing order info, and
					// payment is not started.
					if (!StringUtil.isFine(obj)) {
						ToastManager.show(RechargeActivity.this, "订单信息获取失败");
					} else {
						requestPay(obj);
					}
				} else {
					Toast.makeText(getApplicationContext(),
							resultVO.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and its result
	 * goes back to mHandler tagged SDK_PAY_FLAG.
	 */
	private void requestPay(final String payInfo) {
		 Runnable payRunnable = new Runnable() {

		 @Override
		 public void run() {
			 PayTask alipay = new PayTask(RechargeActivity.this);
			 String result = alipay.pay(payInfo, true);

			 Message msg = new Message();
			 msg.what = SDK_PAY_FLAG;
			 msg.obj = result;
			 mHandler.sendMessage(msg);
		 }
		 };
		 Thread payThread = new Thread(payRunnable);
		 payThread.start();
	}

}

/*
 * Lets the user pay for the order passed in "extra_param" by Alipay, WeChat or account balance,
 * chosen by tapping one of three rows. payClick routes to the checked method. For Alipay it first
 * asks the server for an order string, runs the Alipay SDK on a background thread and hands the
 * result to mHandler. For balance it asks for confirmation in a dialog and then calls the server.
 * A successful Alipay or balance payment broadcasts "action_paysuccess", which this activity also
 * receives in handleReceiver; there it opens the order detail screen if needed and closes.
 */
package com.belritia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.belritia.view.dialog.DialogOrderBalanceConfirm;
import com.belritia.vo.OrderGetVO;
import com.belritia.vo.OrderIdVO;
import com.belritia.vo.OrderVO;
import com.belritia.wxapi.WXPay;

/**
 * @Description: 支付方式
 */
public class ChoosePayActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Boolean extra; when true, this screen only closes after payment and does not open the order
     * detail screen.
     */
    public static final String EXTRA_ISFROMDETAIL = "extra_isfromdetail";
    /**
     * The what code that tags Alipay results posted to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private OrderVO orderVO;
    private TextView tv_oid;
    private TextView tv_price;
    private CheckBox weixincb;
    private CheckBox zhifubaocb;
    private CheckBox balancecb;

    private boolean isFromDetail = false;

    // 余额支付
    private DialogOrderBalanceConfirm dialogOrderBalanceConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pay);
        setupViews();
        // Registering for "action_paysuccess" lets the broadcasts sent from mHandler and
        // payByBalance reach handleReceiver here.
        String[] actionArray = {"action_paysuccess"};
        registerReceiver(actionArray);
    }

    private void setupViews() {
        ((TextView) findViewById(R.id.title)).setText("结算");
        Bundle bundle = getIntent().getExtras();
        orderVO = (OrderVO) bundle.getSerializable("extra_param");
        if (orderVO == null) {
            ToastManager.show(this, "数据错误");
            finish();
            return;
        }
        isFromDetail = getIntent().getExtras().getBoolean(
                EXTRA_ISFROMDETAIL, false);
        weixincb = (CheckBox) findViewById(R.id.weixin_ck);
        zhifubaocb = (CheckBox) findViewById(R.id.zhifubao_ck);
        balancecb = (CheckBox) findViewById(R.id.balance_ck);

        // The checkboxes ignore taps; only the row clicks in onClick set them, and each row click
        // leaves just that one checked.
        weixincb.setClickable(false);
        zhifubaocb.setClickable(false);
        balancecb.setClickable(false);

        tv_oid = (TextView) findViewById(R.id.oid);
        tv_price = (TextView) findViewById(R.id.price);
        tv_oid.setText(orderVO.oid);

        // price is in cents: 1234 gives 1234 * 1.0 / 100 = 12.34. The double is printed as is, so
        // 1200 shows as 12.0.
        String price = String.valueOf((orderVO.price).longValue() * 1.0 / 100);
        tv_price.setText("￥ " + price);

        findViewById(R.id.weixin).setOnClickListener(this);
        findViewById(R.id.zhifubao).setOnClickListener(this);
        findViewById(R.id.balance).setOnClickListener(this);
        findViewById(R.id.pay).setOnClickListener(this);
        View view = findViewById(R.id.left);
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(this);
        View view_right = findViewById(R.id.right);
        view_right.setVisibility(View.VISIBLE);
        view_right.setOnClickListener(this);
    }

    private void checkIsToDetail() {

        if (!isFromDetail) {

            Bundle bundle = new Bundle();
            bundle.putSerializable("extra_param", orderVO);
            ActivityUtills.toOrderDetailActivity(this, bundle);
        }
    }

    private void showDialogBalance() {

        // The dialog is built once and reused, so its dismiss listener is attached only once;
        // setCancelable(false) stops the back key from dismissing it.
        if (dialogOrderBalanceConfirm == null) {
            dialogOrderBalanceConfirm = new DialogOrderBalanceConfirm(this);
            dialogOrderBalanceConfirm.setCancelable(false);
            dialogOrderBalanceConfirm.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {

                    // Every dismissal runs this listener; only a confirmed one starts the balance
                    // payment.
                    if (dialogOrderBalanceConfirm.isComfirm()) {
                        payByBalance();
                    }
                }

            });
        }
        dialogOrderBalanceConfirm.show();
    }

    private void dimissDialogBalance() {

        if (dialogOrderBalanceConfirm != null) {
            dialogOrderBalanceConfirm.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the activity is torn down avoids a leaked-window error.
        dimissDialogBalance();
        super.onDestroy();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // This runs for any broadcast of the action, including the ones this screen sends itself
        // after a successful Alipay or balance payment.
        if (intent.getAction().equalsIgnoreCase("action_paysuccess")) {
            checkIsToDetail();
            finish();
        }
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

                weixincb.setChecked(true);
                zhifubaocb.setChecked(false);
                balancecb.setChecked(false);
                break;

            case R.id.zhifubao:

                weixincb.setChecked(false);
                zhifubaocb.setChecked(true);
                balancecb.setChecked(false);
                break;
            case R.id.balance:

                weixincb.setChecked(false);
                zhifubaocb.setChecked(false);
                balancecb.setChecked(true);
                break;
            case R.id.pay:
                payClick();
                break;
        }

    }

    private void payClick() {

        // price is unboxed for the comparison; 0 cents is treated as an amount not yet set. If no
        // method is checked, the click does nothing.
        if (orderVO.price == 0)
            Toast.makeText(this, "还没确定金额", Toast.LENGTH_SHORT).show();
        else if (zhifubaocb.isChecked()) {
            getPayInfo(orderVO);
        } else if (weixincb.isChecked()) {
            WXPay.pay(this, orderVO, null);
        } else if (balancecb.isChecked()) {
            showDialogBalance();
        }
    }

    /**
     * Created as a field during construction on the UI thread, so handleMessage runs there and can
     * show toasts and call finish.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult(
                            (String) msg.obj);

                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtil.e(TAG, "支付成功");
                        // Success does not finish here; the broadcast reaches handleReceiver,
                        // which opens the detail screen if needed and closes this one.
                        Intent intent = new Intent("action_paysuccess");
                        sendBroadcast(intent);
                        ToastManager.show(ChoosePayActivity.this, "支付成功");
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            LogUtil.e(TAG, "支付结果确认中");
                            ToastManager.show(ChoosePayActivity.this, "支付结果确认中");
                            // A pending result closes the screen at once, with no broadcast and no
                            // detail screen.
                            finish();
                        } else {
                            // Any other status leaves the screen open so the user can try again.
                            LogUtil.e(TAG, "支付失败");
                            ToastManager.show(ChoosePayActivity.this, "支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Sends only the order id. On success, the broadcast closes this screen through
     * handleReceiver; on failure, the server's message is shown and the screen stays open.
     */
    private void payByBalance() {

        showProgressDialog();

        OrderIdVO orderIdVO = new OrderIdVO();
        orderIdVO.orderId = orderVO.oid;
        HttpService.payOrderByBalance(orderIdVO, new SingleCallBackHandler<String>() {

            @Override
            public void onResult(ResultVO resultVO, String obj) {

                dimissProgressDialog();

                if (resultVO.isOk()) {

                    ToastManager.show(ChoosePayActivity.this, "支付成功");

                    Intent intent = new Intent("action_paysuccess");
                    sendBroadcast(intent);

                }else{
                    ToastManager.show(ChoosePayActivity.this,resultVO.getMessage());
                }
            }
        });

    }

    /**
     * 获取支付信息参数
     */
    public void getPayInfo(OrderVO orderVO) {
        // The request carries the app id from AliPay.PARTNER, the app version and the order id as
        // out_trade_no; the string the server returns is what requestPay passes to the SDK.
        OrderGetVO orderGetVO = new OrderGetVO();
        orderGetVO.setApp_id(AliPay.PARTNER);
        orderGetVO.setVersion(BelritiaApplication.VERSION_NAME);
        orderGetVO.setOut_trade_no(orderVO.oid);
        showProgressDialog();
        HttpService.getAliOrder(orderGetVO, new SingleCallBackHandler<String>() {
            @Override
            public void onResult(ResultVO resultVO, String obj) {
                dimissProgressDialog();
                if (resultVO.isOk()) {
                    // A reply that StringUtil.isFine rejects is reported as failed order info and
                    // is not paid.
                    if (!StringUtil.isFine(obj)) {
                        ToastManager.show(ChoosePayActivity.this, "订单信息获取失败");
                    } else {
                        requestPay(obj);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), resultVO.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });

    }
    /**
     * call alipay sdk pay. 调用SDK支付
     */
    private void requestPay(final String payInfo) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and its
        // result returns to the UI thread through mHandler.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ChoosePayActivity.this);
                String result = alipay.pay(payInfo, true);
                // The message carries the raw result string, which mHandler parses with PayResult.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}

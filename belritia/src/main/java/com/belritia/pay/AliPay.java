/*
 * Requests an Alipay order and turns payment results into listener callbacks. pay() builds an
 * OrderGetVO from PARTNER, the app version name and the order id, then sends it through
 * HttpService.getAliOrder; its callback only logs the result. A static Handler bound to the main
 * looper reads a PayListener from each message's Bundle under the key "back". It then branches on
 * msg.what: a pay flag maps the status to ok, waiting or err, a service flag reports a non-empty
 * message as err, and a check flag is only logged.
 */
package com.belritia.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belritia.BelritiaApplication;
import com.belritia.common.LogUtil;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.OrderGetVO;
import com.belritia.vo.OrderVO;

public class AliPay {

    /**
     * 商户PID
     */
    public static String PARTNER;

    /**
     * Each of these flags is compared against msg.what in mHandler to pick how msg.obj is read.
     */
    private static final int SDK_PAY_FLAG = 1;

    private static final int SDK_CHECK_FLAG = 2;
    private static final int SERVICE_FLAG = 3;
    /**
     * The order is built from the static PARTNER, so it must be assigned before this runs or
     * app_id is sent as null; orderVO.oid becomes out_trade_no.
     */
    public static void pay(final Activity activity, OrderVO orderVO, PayListener listener) {
        OrderGetVO order = new OrderGetVO();
        order.setApp_id(PARTNER);
        order.setVersion(BelritiaApplication.VERSION_NAME);
        order.setOut_trade_no(orderVO.oid);
        HttpService.getAliOrder(order, new SingleCallBackHandler<String>() {
            @Override
            public void onResult(ResultVO resultVO, String param) {
                LogUtil.e("AliPay", "<<<<<<<<<<result:" + resultVO.isOk() + ",obj:" + param);
            }
        });
    }

    /**
     * get the sdk version. 获取SDK版本号
     */
    public void getSDKVersion(Activity activity) {
        // PayTask needs the calling Activity; the SDK version string is shown as a short Toast.
        PayTask payTask = new PayTask(activity);
        String version = payTask.getVersion();
        Toast.makeText(activity, version, Toast.LENGTH_SHORT).show();
    }

    /**
     * Bound to the main looper, so handleMessage and every listener callback run on the UI thread
     * whichever thread posts the message.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PayListener back = null;
            Bundle b = msg.getData();
            // With no Bundle the listener stays null, and each branch below then only logs without
            // calling back.
            if (b != null) {
                back = (PayListener) b.getSerializable("back");
            }
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw result string in msg.obj; only its status code
                    // decides the branch.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtil.e("AliPay", "<<<<<<<<<<<<<<<<<支付成功");
                        if (back != null) {
                            back.ok();
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        LogUtil.e("AliPay", "<<<<<<<<<<<<<<<<<支付结果确认中");
                        if (back != null) {
                            back.waiting();
                        }
                    } else {
                        // 其余状态码按支付失败处理
                        LogUtil.e("AliPay", "<<<<<<<<<<<<<<<<<支付失败");
                        if (back != null) {
                            back.err();
                        }
                    }
                    break;
                }
                case SERVICE_FLAG: {
                    String resultInfo = (String) msg.obj;
                    // Only an empty string is skipped: "".equals(null) is false, so a null msg.obj
                    // also reaches err() when a listener is present.
                    if (!"".equals(resultInfo)) {
                        if (back != null) {
                            LogUtil.e("AliPay", "<<<<<<<<<<<<<<<<<bbbbbb："+msg.obj);
                            back.err();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    LogUtil.e("AliPay", "<<<<<<<<<<<<<<<<<检查结果为：" + msg.obj);
                    break;
                }
                default:
                    break;
            }
        }
    };
}

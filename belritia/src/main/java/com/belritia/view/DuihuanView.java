/*
 * Coupon-exchange screen with share buttons. It inflates the layout and gives this view to a
 * separate click listener for the exchange button and for each of the four share targets.
 * onActivityResult passes returned results to the Umeng social SDK, so a single sign-on flow
 * started from a share can finish.
 */
package com.belritia.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.R;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

public class DuihuanView extends LinearLayout {

    /**
     * Package-visible, unlike the button and share views, so other classes in this package can
     * read the entered code.
     */
    EditText couponInput;
    private TextView exchangeButton;

    private View weixinView;
    private View pengyouquanView;
    private View weiboView;
    private View xiaoxiView;

    /**
     * Set through setTaskOKListener; it may be null, since nothing here installs a default.
     */
    TaskOkListener taskOkListener;

    public interface TaskOkListener {
        public void onTaskOk();
    }
    public DuihuanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public DuihuanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DuihuanView(Context context) {
        super(context);
        initViews(context);
    }

    public TaskOkListener getTaskOKListener() {
        return taskOkListener;
    }

    public void setTaskOKListener(TaskOkListener listener) {
        this.taskOkListener = listener;
    }

    private void initViews(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.duihuan, this);

        couponInput = (EditText) findViewById(R.id.youhuijuan);
        exchangeButton = (TextView) findViewById(R.id.duihuan_btn);
        exchangeButton.setOnClickListener(new ExchangeClickListener(this));

        weixinView = findViewById(R.id.weixin);
        weiboView = findViewById(R.id.weibo);
        pengyouquanView = findViewById(R.id.pengyouquan);
        xiaoxiView = findViewById(R.id.xiaoxi);
        weixinView.setOnClickListener(new WeixinClickListener(this));
        weiboView.setOnClickListener(new WeiboClickListener(this));
        pengyouquanView.setOnClickListener(new PengyouquanClickListener(this));
        xiaoxiView.setOnClickListener(new XiaoxiClickListener(this));

    }

    /**
     * A view gets no activity results of its own, so the hosting activity has to forward them
     * here; results whose request code has no registered SSO handler are dropped.
     */
    public void onActivityResult(int requestCode,int resultCode,Intent data) {
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);

        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }
}

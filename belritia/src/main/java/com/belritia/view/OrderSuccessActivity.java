/*
 * Confirms a newly created order and offers two next steps for it. The order comes under
 * "extra_param" and is forwarded unchanged to the image upload screen or the order detail screen.
 * Either choice closes this screen, so going back skips it.
 */
package com.belritia.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.vo.OrderVO;

/**
 * 订单创建成功
 */
public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener {
    private OrderVO orderVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ordersuccess);
        setupViews();
        initData();
    }

    private void setupViews() {
        ((TextView) this.findViewById(R.id.title)).setText("下单成功");
        View view_left = this.findViewById(R.id.left);
        view_left.setVisibility(View.VISIBLE);
        view_left.setOnClickListener(this);

        View view_right = this.findViewById(R.id.right);
        view_right.setVisibility(View.VISIBLE);
        view_right.setOnClickListener(this);

        // The title bar buttons are wired before this check, so a missing order still closes the
        // screen. Only the two action buttons depend on the order.
        orderVO = (OrderVO) getIntent().getExtras().getSerializable("extra_param");
        if (orderVO == null) {
            ToastManager.show(this, "数据错误");
            finish();
            return;
        }
        findViewById(R.id.uploadImg).setOnClickListener(this);
        findViewById(R.id.lookOrder).setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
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
            case R.id.uploadImg:
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_param", orderVO);
                ActivityUtills.toOrderUploadImgActivity(this, bundle);
                // Closing after starting the next screen removes this confirmation from the back
                // stack.
                finish();
                break;
            case R.id.lookOrder:
                bundle = new Bundle();
                bundle.putSerializable("extra_param", orderVO);
                ActivityUtills.toOrderDetailActivity(this, bundle);
                finish();
                break;
        }
    }

}

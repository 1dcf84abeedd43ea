/*
 * Lists every status step of an order as a timeline, using the OrderDetailVO passed under
 * "extra_param". One row is inflated per log entry and appended in list order. A finish value of 2
 * marks a done step, shown green with its time. A value of 1 marks the current step, shown pink.
 * Any other value shows a grey step. A done step in last place is drawn in the current-step style.
 * An empty log shows a toast and adds no rows.
 */
package com.belritia.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.vo.OrderDetailVO;
import com.belritia.vo.OrderStatusLogVO;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 订单的状态跟踪
 */
public class OrderStatusLogActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout layout_status;

    private OrderDetailVO orderDetailVO;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderstatuslog);
        setupViews();
    }

    private void setupViews() {
        // The detail must arrive under "extra_param"; without it the screen closes before its
        // views are wired.
        orderDetailVO = (OrderDetailVO) getIntent().getExtras().getSerializable("extra_param");
        if (orderDetailVO == null) {
            ToastManager.show(this, "数据错误");
            finish();
            return;
        }
        ((TextView) this.findViewById(R.id.title)).setText("进度跟踪");

        View view_left = this.findViewById(R.id.left);
        View view_right = this.findViewById(R.id.right);
        view_left.setVisibility(View.VISIBLE);
        view_right.setVisibility(View.VISIBLE);
        view_left.setOnClickListener(this);
        view_right.setOnClickListener(this);

        layout_status = (LinearLayout) findViewById(R.id.layout_stataus);

        initStatus();
    }

    private void initStatus() {
        // A missing or empty log leaves the layout without rows.
        if (orderDetailVO.statusLogs == null || orderDetailVO.statusLogs.size() == 0) {
            ToastManager.show(this, "无查询数据");
            return;
        }
        ArrayList<OrderStatusLogVO> statusLogs = orderDetailVO.statusLogs;

        int colorFinish = this.getResources().getColor(R.color.green_500);
        int colorGoing = this.getResources().getColor(R.color.pink_500);
        int colorUndo = this.getResources().getColor(R.color.grey_500);
        Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (int i = 0; i < statusLogs.size(); i++) {
            OrderStatusLogVO orderStatusLogVO = statusLogs.get(i);

            View item_statusLog = LayoutInflater.from(this).inflate(R.layout.item_orderstatuslog, null);
            ImageView radioButton = (ImageView) item_statusLog.findViewById(R.id.radio);
            TextView tv_desc = (TextView) item_statusLog.findViewById(R.id.desc);
            TextView tv_time = (TextView) item_statusLog.findViewById(R.id.time);

            tv_desc.setText(orderStatusLogVO.statusMessage + "");

            if (orderStatusLogVO.finish == 2) {
                // 已完成
                radioButton.setImageResource(R.mipmap.invite_point_doing);
                tv_desc.setTextColor(colorFinish);

                // Only done steps show a time, read as seconds since the epoch. For example,
                // 1500000000 is scaled to milliseconds and formatted as "yyyy-MM-dd HH:mm".
                tv_time.setText(format.format(new Date(orderStatusLogVO.createTime * 1000L)) + "");
            } else if (orderStatusLogVO.finish == 1) {
                // 进行中
                radioButton.setImageResource(R.mipmap.invite_point_active);
                tv_desc.setTextColor(colorGoing);
            } else {
                radioButton.setImageResource(R.mipmap.invite_point);
                tv_desc.setTextColor(colorUndo);
            }

            // When the final step is done, the whole process is over, and its row switches to the
            // active icon and pink text so it is marked as current.
            if (orderStatusLogVO.finish == 2 && i == statusLogs.size() - 1) {
                // 最后一个为选中状态
                radioButton.setImageResource(R.mipmap.invite_point_active);
                tv_desc.setTextColor(colorGoing);
            }

            layout_status.addView(item_statusLog);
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

        }
    }
}

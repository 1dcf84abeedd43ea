/*
 * Shows one order's detail screen and keeps it in step with the server. onCreate takes the order
 * passed in, wires the views and registers for two broadcast actions. Every onResume asks the
 * server for the order's detail by oid; a successful reply is stored in orderDetailVO and
 * setOrderData then fills the text fields, the demand rows, the two-line status summary and the
 * image grid. Later steps read orderDetailVO, so they show nothing until the first reply arrives.
 * An image broadcast replaces the stored image list, and a picked gallery image is compressed and
 * uploaded. Clicks open the upload, status log and payment screens.
 */
package com.belritia.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belritia.R;
import com.belritia.common.ImageUtil;
import com.belritia.common.LogUtil;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.vo.DeliverType;
import com.belritia.vo.OrderCustomDemandsVO;
import com.belritia.vo.OrderDetailVO;
import com.belritia.vo.OrderStatusLogVO;
import com.belritia.vo.OrderType;
import com.belritia.vo.OrderUserDemandsVO;
import com.belritia.vo.OrderVO;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 订单详情
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for results from other screens; onActivityResult here compares against
     * REQUEST_IMGSELECT alone.
     */
    public static final int REQUEST_CHOOSEPAY = 1000;
    public static final int REQUEST_IMGSELECT = 1001;

    /**
     * Broadcast action whose intent carries the new image list under
     * OrderUploadImgActivity.EXTRA_IMG; handleReceiver copies that list into orderDetailVO.
     */
    public static final String ACTION_IMG = "action_img";

    /**
     * Order passed in by the caller. Its oid keys the detail request, and the object itself is
     * forwarded to the upload and payment screens.
     */
    private OrderVO orderVO;
    /**
     * Null until the first successful detail reply; it is replaced on each later successful reply.
     */
    private OrderDetailVO orderDetailVO;

    // views
    private TextView tv_oid;
    private TextView tv_stype;
    private TextView tv_stime;
    private TextView tv_finisTime;
    private TextView tv_deliverType;
    private TextView tv_operator;
    private TextView tv_operatorPhone;
    private TextView tv_gotAddr;
    private TextView tv_tailor;
    private TextView tv_tailorPhone;
    private TextView tv_userName;
    private TextView tv_userPhone;
    private TextView tv_userAddr;
    private TextView tv_totalPrice;
    private TextView tv_benefitHint;
    private TextView tv_benefitPrice;
    private TextView tv_actualPrice;
    private TextView tv_payStatus;
    private TextView tv_odetail;
    // images
    private ImageView iv_add;
    private LinearLayout layout_clothImg;
    // custom
    private LinearLayout layout_customContent;
    private TextView tv_status1; // 状态
    private TextView tv_status2; // 状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // The order must arrive as a Serializable under "extra_param". Without it the screen
        // closes before any view or receiver is set up.
        orderVO = (OrderVO) getIntent().getExtras().getSerializable("extra_param");
        if (orderVO == null) {
            ToastManager.show(this, "数据错误");
            finish();
            return;
        }
        setupViews();
        initData();
    }

    private void setupViews() {
        ((TextView) this.findViewById(R.id.title)).setText("订单详情");
        View view_left = this.findViewById(R.id.left);
        view_left.setVisibility(View.VISIBLE);
        view_left.setOnClickListener(this);
        View view_right = this.findViewById(R.id.right);
        view_right.setVisibility(View.VISIBLE);
        view_right.setOnClickListener(this);

        tv_oid = (TextView) findViewById(R.id.oid);
        tv_stype = (TextView) findViewById(R.id.stype);
        tv_stime = (TextView) findViewById(R.id.stime);
        tv_finisTime = (TextView) findViewById(R.id.finishTime);
        tv_deliverType = (TextView) findViewById(R.id.deliverType);

        tv_operator = (TextView) findViewById(R.id.operator);
        tv_operatorPhone = (TextView) findViewById(R.id.operatorPhone);
        tv_gotAddr = (TextView) findViewById(R.id.gotAddr);

        tv_tailor = (TextView) findViewById(R.id.tailor);
        tv_tailorPhone = (TextView) findViewById(R.id.tailorPhone);
        tv_userName = (TextView) findViewById(R.id.userName);
        tv_userPhone = (TextView) findViewById(R.id.userPhone);
        tv_userAddr = (TextView) findViewById(R.id.userAddr);

        tv_totalPrice = (TextView) findViewById(R.id.totalPrice);
        tv_benefitHint = (TextView) findViewById(R.id.benefitHint); // 节省或者加急
        tv_benefitPrice = (TextView) findViewById(R.id.benefitPrice);
        tv_actualPrice = (TextView) findViewById(R.id.actualPrice);
        tv_payStatus = (TextView) findViewById(R.id.payStatus);

        tv_odetail = (TextView) findViewById(R.id.odetail);

        iv_add = (ImageView) findViewById(R.id.add);
        layout_clothImg = (LinearLayout) findViewById(R.id.layout_clothImg);
        layout_customContent = (LinearLayout) findViewById(R.id.layout_customContent);

        // Tapping anywhere in the status summary opens the full status log.
        findViewById(R.id.layout_statausParent).setOnClickListener(this);
        tv_status1 = (TextView) findViewById(R.id.layout_stataus1);
        tv_status2 = (TextView) findViewById(R.id.layout_stataus2);

        iv_add.setOnClickListener(this);

        // The oid from the passed order is shown at once, before the detail reply arrives.
        // setOrderData overwrites it later.
        tv_oid.setText(orderVO.oid);

        // Each grid cell is a third of the screen width less 6 px, so three cells fit in a row.
        // For example, a 1080 px screen gives 1080/3 - 6 = 354 px square cells.
        int widthScreen = this.getResources().getDisplayMetrics().widthPixels;
        int padding = 2 * 3;
        int cellSize = widthScreen / 3 - padding;
        iv_add.getLayoutParams().width = cellSize;
        iv_add.getLayoutParams().height = cellSize;

        // ACTION_IMG is acted on in handleReceiver below; this class does nothing of its own for
        // the pay-success action.
        String[] actionArray = new String[] { ACTION_IMG, "action_paysuccess" };
        registerReceiver(actionArray);
    }

    private File imgFile = null;

    /**
     * Renders a detail reply into the fixed fields, then rebuilds the lists. requestOrderDetail
     * assigns orderDetailVO first, so the helpers called at the end see the same data.
     */
    private void setOrderData(OrderDetailVO orderDetail) {
        tv_oid.setText(orderDetail.oid + "");

        Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // A time of 0 means not yet set and shows the pending text. Otherwise the value is read as
        // seconds since the epoch and scaled to milliseconds, so 1500000000 becomes a date in
        // "yyyy-MM-dd HH:mm" form.
        tv_stime.setText(orderDetail.washTime == 0 ? "待量体师确认" : format.format(new Date(orderDetail.washTime * 1000L)));
        tv_finisTime.setText(orderDetail.finishDate == 0 ? "待量体师确认" : format.format(new Date(orderDetail.finishDate * 1000L)));
        tv_deliverType.setText(DeliverType.getTypeValue(orderDetail.deliveryMethod) + "");
        tv_stype.setText(OrderType.getTypeValue(orderDetail.orderType) + "");

        // Prices are whole cents shown as yuan. An oPrice of 12000 prints "￥120.0", because the
        // float division keeps one decimal place.
        tv_totalPrice.setText("￥" + (float) orderDetail.oPrice.longValue() / 100);
        tv_actualPrice.setText("￥" + (float) orderDetail.price.longValue() / 100);
        // The listed price is compared with the price to pay. With oPrice 12000 and price 10000
        // the row reads "已优惠：" "￥20.0". With price 13000 it reads "加急：" "￥10.0". Equal prices take
        // the discount branch and show ￥0.0.
        if (orderDetail.oPrice >= orderDetail.price) {
            tv_benefitHint.setText("已优惠：");
            tv_benefitPrice.setText("￥" + (float) (orderDetail.oPrice - orderDetail.price) / 100);
        } else {
            tv_benefitHint.setText("加急：");
            tv_benefitPrice.setText("￥" + (float) (orderDetail.price - orderDetail.oPrice) / 100);
        }
        tv_userName.setText(orderDetail.name + "");
        tv_userPhone.setText(orderDetail.phone + "");
        tv_userAddr.setText(orderDetail.addr + "");

        tv_operator.setText(orderDetail.serviceName + "");
        tv_operatorPhone.setText(orderDetail.servicePhone + "");

        tv_tailor.setText(orderDetail.serviceName + "");
        tv_tailorPhone.setText(orderDetail.servicePhone + "");

        if (orderDetail.detail == null || orderDetail.detail.trim().toString().length() == 0) {
            tv_odetail.setText("无");
        } else {
            tv_odetail.setText(orderDetail.detail + "");
        }
        // 1:需要去支付
        tv_payStatus.setBackgroundDrawable(null);
        // Clearing the background and the listener first means a refresh that no longer needs
        // payment leaves plain text, not a live pay button from an earlier render.
        tv_payStatus.setOnClickListener(null);
        // needPay == 1 takes priority over status. If needPay is not 1 and status is null, the
        // text is left as it was.
        if (orderDetail.needPay != null && orderDetail.needPay == 1) {
            tv_payStatus.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.btn_confirm));
            tv_payStatus.setPadding(24, 8, 24, 8);
            tv_payStatus.setTextAppearance(this, R.style.style_btn_confirm);
            tv_payStatus.setText("去支付");
            tv_payStatus.setOnClickListener(this);
        } else if (orderDetail.status != null) {
            // Statuses 0, 1, 5 and 6 read as unpaid, 2 as finished and 3 as cancelled. Any other
            // value reads as paid.
            if (orderDetail.status == 0 || orderDetail.status == 5 || orderDetail.status == 1 || orderDetail.status == 6) {
                tv_payStatus.setText("未支付");
            } else if (orderDetail.status == 2) {
                tv_payStatus.setText("已完成");
            } else if (orderDetail.status == 3) {
                tv_payStatus.setText("已取消");
            } else {
                tv_payStatus.setText("已支付");
            }
        }

        initCusomt();
        initOrderLog();
        initPic();
    }

    /**
     * Lists the order's demands as name and count rows, user demands first, then customer demands.
     * The custom section is shown when either list exists, but nothing here hides it again.
     */
    private void initCusomt() {
        if (orderDetailVO != null) {
            if (orderDetailVO.userDemands != null || orderDetailVO.customerDemands != null) {
                // 起订量; 客制化定制;

                this.findViewById(R.id.layout_custom).setVisibility(View.VISIBLE);

                // Old rows are removed first because every resume re-renders the detail. Without
                // this step the rows would repeat.
                layout_customContent.removeAllViews();
                // 起订量
                ArrayList<OrderUserDemandsVO> userDemands = orderDetailVO.userDemands;
                if (userDemands != null) {
                    for (int i = 0; i < userDemands.size(); i++) {
                        OrderUserDemandsVO userDemandsVO = userDemands.get(i);
                        View viewCustom = LayoutInflater.from(this).inflate(R.layout.view_ordercustom, null);
                        layout_customContent.addView(viewCustom);
                        TextView tv_name = (TextView) viewCustom.findViewById(R.id.name);
                        TextView tv_num = (TextView) viewCustom.findViewById(R.id.num);
                        tv_name.setText(userDemandsVO.name + "");
                        tv_num.setText(userDemandsVO.count + "件");
                    }
                }
                // 客制化
                ArrayList<OrderCustomDemandsVO> demandsVOs = orderDetailVO.customerDemands;
                if (demandsVOs != null) {
                    for (int i = 0; i < demandsVOs.size(); i++) {
                        OrderCustomDemandsVO customDemandsVO = demandsVOs.get(i);

                        View viewCustom = LayoutInflater.from(this).inflate(R.layout.view_ordercustom, null);
                        layout_customContent.addView(viewCustom);
                        TextView tv_name = (TextView) viewCustom.findViewById(R.id.name);
                        TextView tv_num = (TextView) viewCustom.findViewById(R.id.num);
                        tv_name.setText(customDemandsVO.className + "");
                        tv_num.setText(customDemandsVO.count + "件");
                    }
                }

            }
        }
    }

    /**
     * Sums up the status log in at most two lines. Both lines are hidden first, so an empty or
     * missing log shows neither. One entry fills the first line and two entries fill both in
     * order.
     */
    private void initOrderLog() {
        tv_status1.setVisibility(View.GONE);
        tv_status2.setVisibility(View.GONE);
        if (orderDetailVO.statusLogs == null || orderDetailVO.statusLogs.size() == 0) {
        } else {
            ArrayList<OrderStatusLogVO> statusLogs = orderDetailVO.statusLogs;
            if (statusLogs.size() == 1) {
                OrderStatusLogVO statusLog = statusLogs.get(0);

                tv_status1.setVisibility(View.VISIBLE);
                tv_status1.setText(statusLog.statusMessage + "");
            } else {
                tv_status1.setVisibility(View.VISIBLE);
                if (statusLogs.size() == 2) {
                    tv_status1.setText(statusLogs.get(0).statusMessage + "");
                    OrderStatusLogVO statusLog = statusLogs.get(1);

                    tv_status2.setVisibility(View.VISIBLE);
                    tv_status2.setText(statusLog.statusMessage + "");
                } else {

                    tv_status1.setVisibility(View.VISIBLE);
                    tv_status2.setVisibility(View.VISIBLE);

                    // Finds the first entry whose finish flag is 1. If there is none, the search
                    // stops at the list size and falls back to the last index.
                    int finishIndex = 0;
                    for (finishIndex = 0; finishIndex < statusLogs.size(); finishIndex++) {
                        OrderStatusLogVO orderStatusLogVO = statusLogs.get(finishIndex);
                        if (orderStatusLogVO.finish == 1) {
                            break;
                        }
                    }
                    if (finishIndex == statusLogs.size()) {
                        // 如果都走到最后一个状态了,那么应该找到最后两个状态做展示
                        finishIndex = statusLogs.size() - 1;
                    }

                    // If the in-progress step is the first one, it is shown with the step after it.
                    int i = Math.max(finishIndex, 1);

                    // The summary shows the pair ending at index i. For five entries with the flag
                    // at index 3, it shows entries 2 and 3. With the flag at index 0, it shows 0
                    // and 1. With no flag, it shows 3 and 4.
                    int begin = i - 1;
                    OrderStatusLogVO statusLog = statusLogs.get(begin);

                    tv_status1.setText(statusLog.statusMessage + "");

                    statusLog = statusLogs.get(i);

                    tv_status2.setText(statusLog.statusMessage + "");

                }

            }

        }
    }

    /*
     * 初始化衣服的图片
     */
    private void initPic() {
        // 添加图片:默认有一个添加按钮
        if (orderDetailVO != null && orderDetailVO.imgs != null) {
            // 重置为只有添加按钮的布局
            LinearLayout ibLayout = (LinearLayout) iv_add.getParent();
            // Resets the grid to a single row holding only the add button, keeping the button's
            // and the row's layout params. addImage then rebuilds the images one at a time.
            LinearLayout.LayoutParams layoutParamsAdd = (LinearLayout.LayoutParams) iv_add.getLayoutParams();

            LinearLayout.LayoutParams layoutParamsImg = (LinearLayout.LayoutParams) ibLayout.getLayoutParams();
            ibLayout.removeAllViews();

            layout_clothImg.removeAllViews();
            ibLayout.addView(iv_add, layoutParamsAdd);

            layout_clothImg.addView(ibLayout, layoutParamsImg);

            for (int i = 0; i < orderDetailVO.imgs.size(); i++) {
                String imagePath = orderDetailVO.imgs.get(i);
                addImage(imagePath);
            }
        }
    }

    /**
     * Inserts one image before the add button and moves the button on when a row fills. Starting
     * from [add]: the button is removed, the row is empty, and it becomes [img, add]. The next
     * call gives [img, img, add]. On the third call the row still holds 2 children after removal,
     * so a new row is made. The image completes the old row with three cells, and the button goes
     * to the new row.
     */
    private void addImage(String url) {
        ImageView imageView = null;

        // 移除添加按钮
        LinearLayout ibLayout;

        LinearLayout imageLayout = (LinearLayout) iv_add.getParent();

        ibLayout = imageLayout;
        LinearLayout.LayoutParams layoutParamsImg = (LinearLayout.LayoutParams) iv_add.getLayoutParams();
        imageLayout.removeView(iv_add);

        // Two remaining children mean the third cell goes to the image, leaving no room for the
        // button.
        if (imageLayout.getChildCount() >= 2) {
            // 当前行放不下add按钮时新加一行
            ibLayout = new LinearLayout(OrderDetailActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = 12;
            layoutParams.bottomMargin = 12;
            layout_clothImg.addView(ibLayout, layoutParams);
        }

        // 加入图片
        imageView = new ImageView(OrderDetailActivity.this);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Picasso loads the URL asynchronously, so the cell fills in after this method returns.
        Picasso.with(this).load(url).into(imageView);
        // The image takes the button's layout params, so it gets the same square cell size.
        imageLayout.addView(imageView, layoutParamsImg);

        // 加入Add按钮
        ibLayout.addView(iv_add, layoutParamsImg);

    }

    private void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The detail is refreshed on every resume. initPic runs straight away on whatever
        // orderDetailVO already holds, such as a list updated by a broadcast, and does nothing
        // before the first reply.
        requestOrderDetail();
        initPic();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 处理从相册选择之后的图片数据
        if (data != null) {
            // Only a gallery pick that returned data is handled; a cancelled pick usually brings
            // null data.
            if (requestCode == REQUEST_IMGSELECT) {
                Uri uri = data.getData();
                String photoName = uri.toString();
                try {
                    showProgressDialog(false, "数据请求中...");
                    // The picked image is decoded and compressed with a limit of 512 before being
                    // encoded as JPEG bytes for upload.
                    Bitmap bm = ImageUtil.compressBitmap(this, uri, ImageUtil.getPathByUri(this, uri), 512);

                    // The upload name is the last path segment of the URI with ".jpg" appended,
                    // matching the JPEG-encoded bytes.
                    HttpService.uploadPhoto(photoName.substring(photoName.lastIndexOf('/') + 1) + ".jpg", new ByteArrayInputStream(ImageUtil.bitmap2Bytes(Bitmap.CompressFormat.JPEG, bm)),
                            new SingleCallBackHandler<String>() {

                                public void onResult(ResultVO resultVO, String obj) {
                                    dimissProgressDialog();
                                    // A result code of 0 counts as a successful upload. The
                                    // progress dialog is dismissed either way.
                                    if (resultVO.getCode() == 0) {
                                        ToastManager.show(getApplicationContext(), "上传成功");
                                    } else {
                                        ToastManager.show(getApplicationContext(), "上传失败");
                                    }
                                }

                            });
                } catch (FileNotFoundException e) {
                    // The dialog shown before compression is dismissed here as well, so a failed
                    // file lookup does not leave it open.
                    ToastManager.show(this, "文件获取出错");
                    dimissProgressDialog();
                }

            }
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
            case R.id.add:
                Bundle bundle = new Bundle();
                bundle.putSerializable("extra_param", orderVO);
                if (orderDetailVO != null) {
                    // The current image list is forwarded once loaded, so the upload screen starts
                    // with the order's existing images.
                    bundle.putSerializable(OrderUploadImgActivity.EXTRA_IMG, orderDetailVO.imgs);
                }
                ActivityUtills.toOrderUploadImgActivity(this, bundle);

                break;
            case R.id.layout_statausParent: {
                bundle = new Bundle();
                // The log screen gets the whole detail object and reads its status logs.
                bundle.putSerializable("extra_param", orderDetailVO);
                ActivityUtills.toOrderLogActivity(this, bundle);
                break;
            }
            case R.id.payStatus: {
                bundle = new Bundle();
                bundle.putSerializable("extra_param", orderVO);
                // Tells the payment screen it was opened from the order detail.
                bundle.putBoolean("extra_isfromdetail", true);
                ActivityUtills.toChoosePayActivity(this, bundle);
                break;
            }
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Only ACTION_IMG is acted on here, matched without regard to case.
        if (intent.getAction().equalsIgnoreCase(ACTION_IMG)) {
            if (orderDetailVO != null && orderDetailVO.imgs != null) {
                ArrayList<String> list_img = (ArrayList<String>) intent.getSerializableExtra(OrderUploadImgActivity.EXTRA_IMG);
                // The stored list is refilled in place rather than replaced. The visible grid is
                // not redrawn here; initPic redraws it on the next resume. Before the detail has
                // loaded, the broadcast is ignored.
                orderDetailVO.imgs.clear();
                orderDetailVO.imgs.addAll(list_img);
            }
        }
    }

    /**
     * 请求订单详情
     */
    private void requestOrderDetail() {
        // The request carries only the oid of the passed order.
        OrderVO vo = new OrderVO();
        vo.oid = orderVO.oid;
        showProgressDialog();
        HttpService.getOrderDetail(vo, new SingleCallBackHandler<OrderDetailVO>() {
            public void onResult(ResultVO resultVO, OrderDetailVO obj) {
                dimissProgressDialog();
                LogUtil.e(TAG, ">>>>>>>>>re:" + new Gson().toJson(resultVO));

                // On failure the stored detail and the screen keep their previous contents, and
                // the server's message is shown.
                if (resultVO.isOk()) {
                    orderDetailVO = obj;
                    setOrderData(obj);
                } else {

                    Toast.makeText(getApplicationContext(), resultVO.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

        });
    }

}

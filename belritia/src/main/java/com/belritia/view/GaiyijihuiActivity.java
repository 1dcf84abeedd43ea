/*
 * Shows the user's discount coupon code for the alteration service and lets them share it by SMS
 * or email. Each onResume fetches the coupon chances, keeps the first entry in data and writes its
 * code into tv_code. Until a fetch succeeds, data stays null and both share buttons only show a
 * toast. The share text is built from msg with the code and the amount converted from hundredths.
 */
package com.belritia.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ListCallBackHandler;
import com.belritia.http.ResultVO;
import com.belritia.vo.YouhuijuanJihuiVO;

import java.util.List;

public class GaiyijihuiActivity extends BaseActivity implements View.OnClickListener{

    /**
     * First entry of the last successful fetch. It is null until then, and it is kept rather than
     * cleared when a later fetch fails.
     */
    private YouhuijuanJihuiVO data;
    private TextView tv_code;
    /**
     * Share template: the first %s takes the coupon code and the second the amount in yuan.
     */
    private String msg = "使用我的【易改衣】优惠码%s,可以在首次使用易改衣服务节省￥%s元。可通过 http://m.coupons.example/usercoupons#bind-coupons 兑换";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gaiyijihui);
        setupViews();
    }
    
    private void setupViews(){
        ((TextView)findViewById(R.id.title)).setText("优惠改衣机会");
        View view_left = findViewById(R.id.left);
        view_left.setVisibility(View.VISIBLE);
        view_left.setOnClickListener(this);
        findViewById(R.id.layout_sms).setOnClickListener(this);
        findViewById(R.id.layout_maito).setOnClickListener(this);
        tv_code = (TextView)findViewById(R.id.code);
    }
    
    public void setGaiYiData(){
        if( data!=null){
            tv_code.setText(data.code+"");
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
        case R.id.left:
            finish();
            break;
        case R.id.layout_sms:
            if( data==null){
                ToastManager.show(this, "无优惠码,暂时不能操作");
                return;
            }
            
            // The empty smsto: URI leaves the recipient for the user to pick in the messaging app;
            // the text travels in the sms_body extra.
            intent = new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"));
            // money is divided by 100f, so a stored 1500 becomes the text "15.0" in the message.
            intent.putExtra("sms_body", String.format(msg, data.code+"",data.money/100f+""));
            startActivity(intent);
            break;
        case R.id.layout_maito:
            if( data==null){
                ToastManager.show(this, "无优惠码,暂时不能操作");
                return;
            }
            intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, "优惠改衣卷");
            intent.putExtra(Intent.EXTRA_TEXT, String.format(msg, data.code+"",data.money/100f+""));
            startActivity(intent);
            break;
        default:
            break;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the code each time the screen comes back
        // to the foreground.
        requestCode();
    }
    
    private void requestCode(){
        HttpService.getCouponChance(new ListCallBackHandler<YouhuijuanJihuiVO>() {
            @Override
            public void onListResult(ResultVO resultVO,List<YouhuijuanJihuiVO> list,int total){
                // Only a successful result with at least one entry replaces data; anything else
                // shows a toast and leaves the previous code on screen.
                if( resultVO.isOk() && list!=null && list.size()!=0){
                    data = list.get(0);
                    setGaiYiData();
                }else{
                    ToastManager.show(GaiyijihuiActivity.this, "无优惠信息");
                }
            }
        });
    }
    
}

/*
 * Inflates the account tab, fills the account, jifen, balance and VIP text from the user
 * UserKeeper holds, attaches one click listener per section and then calls refreshData.
 * refreshData asks HttpService for fresh user info through a UserInfoCallback tied to this view,
 * but only when the application reports ready.
 */
package com.belritia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belritia.BelritiaApplication;
import com.belritia.R;
import com.belritia.UserKeeper;
import com.belritia.http.HttpService;
import com.belritia.vo.UserVO;

/**
 * Account tab. Its fields and click handlers are set up only when UserKeeper has a user.
 */
public class MyView extends LinearLayout {
    private View myLayout;
    private View couponLayout;
    private View gaiyiLayout;
    private View addressLayout;
    private View moreLayout;

    TextView accountNumText;
    TextView jifenNumText;
    TextView balanceText;
    TextView vipText;

    public MyView(Context context) {
        super(context);
        initViews(context);
    }

    public MyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.wode, this);
        myLayout = findViewById(R.id.my_l);
        couponLayout = findViewById(R.id.coupon_l);
        gaiyiLayout = findViewById(R.id.gaiyi_l);
        addressLayout = findViewById(R.id.address_l);
        moreLayout = findViewById(R.id.more_l);
        accountNumText = (TextView) findViewById(R.id.account_num);
        jifenNumText = (TextView) findViewById(R.id.jifen_num);
        balanceText = (TextView) findViewById(R.id.yue);
        vipText = (TextView) findViewById(R.id.huiyuan);

        UserVO user = UserKeeper.getCurrUserVO();
        // With no user, refreshData is not called during construction either, so the tab keeps its
        // layout defaults.
        if (user != null) {
            // The user id fills the my_account format string.
            accountNumText.setText(getResources().getString(R.string.my_account, String.valueOf(user.getId())));
            // A null credit total shows as "0".
            jifenNumText.setText(getResources().getString(R.string.jifen_num, user.getTotalCredit() == null ? "0" : String.valueOf(user.getTotalCredit())));
            // The balance is divided by 100 for display, e.g. 1250 becomes "12.5" and 5 becomes
            // "0.05"; null shows "0".
            balanceText.setText(getResources().getString(R.string.yue_num, user.getBalance() == null ? "0" : String.valueOf(1.0d * user.getBalance() / 100d)));
            // A VIP value of null or 0 hides the label; any other value shows it through the
            // vip_num format.
            if (user.getVip() == null || user.getVip() == 0) {
                vipText.setVisibility(View.INVISIBLE);
            } else {
                vipText.setVisibility(View.VISIBLE);
                vipText.setText(getResources().getString(R.string.vip_num, user.getVip() == null ? "0" : String.valueOf(user.getVip())));
            }
            myLayout.setOnClickListener(new MyInfoClickListener(this));
            couponLayout.setOnClickListener(new MyCouponClickListener(this));
            gaiyiLayout.setOnClickListener(new MyGaiyiClickListener(this));
            addressLayout.setOnClickListener(new MyAddressClickListener(this));
            moreLayout.setOnClickListener(new MyMoreClickListener(this));
            refreshData();
        }
    }

    /**
     * Public so hosts can request the user info again; it does nothing while the application is
     * not ready.
     */
    public void refreshData() {
        if (BelritiaApplication.isReady(getContext())) {
            HttpService.getUserInfo(new UserInfoCallback(this));
        }
    }
}

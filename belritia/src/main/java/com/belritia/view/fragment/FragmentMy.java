/*
 * Shows the user's account tab: member id, credit, balance, coupon count and VIP level, plus
 * shortcuts to order lists, addresses, coupons and other account screens. Each onResume asks the
 * server for the user info again, and setUserInfo writes it into the text views and keeps it for
 * the balance screen. The order shortcuts pass one of FragmentListItem's status constants under
 * "extra_param", so each opens the order list for that status.
 */
package com.belritia.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belritia.R;
import com.belritia.common.LogUtil;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.view.ActivityUtills;
import com.belritia.view.BaseFragment;
import com.belritia.vo.UserVO;
import com.google.gson.Gson;

public class FragmentMy extends BaseFragment implements View.OnClickListener{

    /**
     * Inflated once and kept; later onCreateView calls detach it from its old parent before
     * returning it.
     */
    private View mView;
    private TextView tv_member, tv_core, tv_amount, tv_vipClass, tv_coupon;
    private ImageView iv_head;
    /**
     * Last user info received; null until the first successful request, and handed as it is to the
     * balance screen.
     */
    private UserVO userInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_my, container, false);
            initViews();
        } else {
            ViewGroup p = (ViewGroup) mView.getParent();
            // Clears every child of the old parent, which also removes the kept view so it can be
            // attached again.
            if (p != null)
                p.removeAllViews();
        }
        initData();
        return mView;
    }

    private void initViews() {
        iv_head = (ImageView) mView.findViewById(R.id.head);
        tv_member = (TextView) mView.findViewById(R.id.member);
        tv_core = (TextView) mView.findViewById(R.id.core);
        tv_amount = (TextView) mView.findViewById(R.id.amount);
        tv_vipClass = (TextView) mView.findViewById(R.id.vipClass);
        tv_coupon = (TextView) mView.findViewById(R.id.coupon);
        mView.findViewById(R.id.orderAll).setOnClickListener(this);
        mView.findViewById(R.id.addr).setOnClickListener(this);
        mView.findViewById(R.id.card).setOnClickListener(this);
        mView.findViewById(R.id.benefit).setOnClickListener(this);
        mView.findViewById(R.id.recommend).setOnClickListener(this);
        mView.findViewById(R.id.size).setOnClickListener(this);
        mView.findViewById(R.id.invitation).setOnClickListener(this);
        mView.findViewById(R.id.more).setOnClickListener(this);
        mView.findViewById(R.id.orderGoing).setOnClickListener(this);
        mView.findViewById(R.id.orderPaying).setOnClickListener(this);
        mView.findViewById(R.id.orderFinish).setOnClickListener(this);
        mView.findViewById(R.id.orderCancel).setOnClickListener(this);
        mView.findViewById(R.id.layout_amount).setOnClickListener(this);
    }

    private void initData() {
    }

    private void setUserInfo(UserVO userInfo) {
        // A null result leaves the previous values on screen.
        if (userInfo != null) {
            this.userInfo = userInfo;
            // Concatenating with "" turns each number into its string form.
            tv_member.setText("" + userInfo.getMid());
            tv_core.setText("" + userInfo.getTotalCredit());
            // The balance is divided by 100 as a float: a balance of 12345 shows as 123.45.
            // intValue() converts it to int before the division.
            tv_amount.setText("" + userInfo.getBalance().intValue()/100f);
            tv_coupon.setText("" + userInfo.getCouponCount());
            // A null or zero level leaves the text view as it was, so no V0 label appears.
            if (userInfo.getVip() != null && userInfo.getVip().intValue() != 0)
                tv_vipClass.setText("品牌会员：V"+userInfo.getVip());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume, so values changed on other screens show when the tab returns.
        requestMyInfo();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.orderAll:
                // A bundle declared in this case stays in scope for the whole switch, so the later
                // cases assign new ones to it.
                Bundle bundle = new Bundle();
                bundle.putInt("extra_param", FragmentListItem.TYPE_ALL);
                ActivityUtills.toOrderListActivity(mView.getContext(), bundle);
                break;
            case R.id.addr:
                ActivityUtills.toAddrListActivity(mView.getContext(), null);
                break;
            case R.id.card:
                ActivityUtills.toCoutponseListActivity(mView.getContext(), null);
                break;
            case R.id.layout_amount:
                bundle = new Bundle();
                // userInfo is still null here if no request has succeeded yet.
                bundle.putSerializable("extra_param", userInfo);
                ActivityUtills.toMyBalanceActivity(mView.getContext(), bundle);
                break;
            case R.id.orderGoing:
                bundle = new Bundle();
                bundle.putInt("extra_param", FragmentListItem.TYPE_GOING);
                ActivityUtills.toOrderListActivity(mView.getContext(), bundle);
                break;
            case R.id.orderPaying:
                bundle = new Bundle();
                bundle.putInt("extra_param", FragmentListItem.TYPE_WAITIN);
                ActivityUtills.toOrderListActivity(mView.getContext(), bundle);
                break;
            case R.id.orderFinish:
                bundle = new Bundle();
                bundle.putInt("extra_param", FragmentListItem.TYPE_DONE);
                ActivityUtills.toOrderListActivity(mView.getContext(), bundle);
                break;
            case R.id.orderCancel:
                bundle = new Bundle();
                bundle.putInt("extra_param", FragmentListItem.TYPE_CANCEL);
                ActivityUtills.toOrderListActivity(mView.getContext(), bundle);
                break;
            case R.id.benefit:
                ActivityUtills.toGaiyihuiActivity(mView.getContext(), null);
                break;
            case R.id.recommend:
                ActivityUtills.toRecommendActivity(mView.getContext(), null);
                break;
            case R.id.size:
                ActivityUtills.toUserDetailActivity(mView.getContext(), null);
                break;
            case R.id.invitation:
                ActivityUtills.toInvitationActivity(mView.getContext(), null);
                break;
            case R.id.more:
                ActivityUtills.toMoreActivity(mView.getContext(), null);
                break;
            default:
                break;
        }
    }

    private void requestMyInfo() {
        HttpService.getUserInfo(new SingleCallBackHandler<UserVO>() {

            @Override
            public void onResult(ResultVO resultVO, UserVO obj) {
                // The whole response is logged as JSON; a failed response changes nothing on
                // screen.
                LogUtil.e(TAG, ">>>>>>re:" + new Gson().toJson(resultVO));
                if (resultVO.isOk()) {
                    setUserInfo(obj);
                }
            }
        });
    }
}

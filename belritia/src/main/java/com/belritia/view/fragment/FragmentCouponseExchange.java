/*
 * Lets the user enter a coupon code to exchange, and share a fixed promotional text through four
 * share buttons. The exchange button rejects blank input, then requestCheck shows the activity's
 * progress dialog and sends the code through HttpService.checkCoupon. Each share button passes
 * shareTitle, shareContent and shareTargetUrl, or only the content for SMS, to the matching Share
 * method.
 */
package com.belritia.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belritia.R;
import com.belritia.common.Share;
import com.belritia.common.ToastManager;
import com.belritia.http.HttpService;
import com.belritia.http.ResultVO;
import com.belritia.http.SingleCallBackHandler;
import com.belritia.view.BaseActivity;
import com.belritia.view.BaseFragment;
import com.belritia.vo.CouponVO;

public class FragmentCouponseExchange extends BaseFragment implements View.OnClickListener {
    private View mView;
    private EditText et_couponse;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached root is reused. If it still has a parent, parent.removeAllViews clears every
        // child of that parent, not only this view.
        if(mView==null){
            mView= inflater.inflate(R.layout.fragment_couponseexchange,container,false);
            initViews();
        }else{
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
        }
        initData();
        return mView;
    }

    private void initViews() {
        et_couponse= (EditText) mView.findViewById(R.id.edit);
        // Every clickable view routes to this fragment's onClick, which switches on the view id.
        mView.findViewById(R.id.exchange).setOnClickListener(this);
        //分享相关
        mView.findViewById(R.id.weixin).setOnClickListener(this);
        mView.findViewById(R.id.circle).setOnClickListener(this);
        mView.findViewById(R.id.weibo).setOnClickListener(this);
        mView.findViewById(R.id.sms).setOnClickListener(this);
    }

    private void initData() {
    }
    /**
     * Fixed share text; shareContent embeds shareTargetUrl, so the text and the link passed
     * alongside it stay the same.
     */
    private static final String shareTitle="since 1995|锦线定制";
    private static final String shareTargetUrl="http://www.clothfix.example";
    private static final String shareContent="快缝衣是全国首家上门量体改衣品牌，专业高品质无痕改衣。一群专业的量体师给你建议。详情通过"+shareTargetUrl+"了解";
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.sms:
                Share.shareDuanxin(mView.getContext(),shareContent);
                break;
            case R.id.weibo:
                Share.shareSina(mView.getContext(),shareTitle,shareContent,shareTargetUrl);
                break;
            case R.id.weixin:
                Share.shareWX(mView.getContext(),shareTitle,shareContent,shareTargetUrl);
                break;
            case R.id.circle:
                Share.shareWXQ(mView.getContext(),shareTitle,shareContent,shareTargetUrl);
                break;
            case R.id.exchange://兑换
                // Spaces alone count as empty, and then a toast is shown with no request.
                if(et_couponse.getText().toString().trim().length()==0){
                    ToastManager.show(mView.getContext(),"请输入优惠码");
                }else {
                    requestCheck();
                }
                break;
        }
    }
    private void requestCheck(){
        // Kept for the reply, which may come after the fragment has left its screen.
        final BaseActivity activity = (BaseActivity) getActivity();
        // The dialog is shown before the request, and the reply dismisses it first on both
        // outcomes. It then shows a success toast or the server's message.
        activity.showProgressDialog();
        CouponVO couponVO=new CouponVO();
        couponVO.setCode(et_couponse.getText().toString());
        HttpService.checkCoupon(couponVO, new SingleCallBackHandler<String>() {
            @Override
            public void onResult(ResultVO resultVO, String obj) {
                activity.dimissProgressDialog();
                if(resultVO.isOk()){
                    ToastManager.show(mView.getContext(),"兑换成功");
                }else{
                    ToastManager.show(mView.getContext(),resultVO.getMessage());
                }
            }
        });
    }
}

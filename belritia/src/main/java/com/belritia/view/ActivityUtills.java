/*
 * Static helpers that start the app's screens with explicit Intents. Most methods build an Intent
 * for one Activity class, copy in an optional Bundle through setBundle, and call startActivity.
 * Methods that take an Activity, or a Fragment, with a request code use startActivityForResult, so
 * the result comes back to that caller's onActivityResult with the same code. A few helpers set
 * task flags or start implicit actions for the web browser and the phone dialer.
 */
package com.belritia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.belritia.MainActivity;
import com.belritia.activity.BodyImageActivity;
import com.belritia.activity.WebActivity;

public class ActivityUtills {

    /**
     * The private constructor stops instantiation, so the class is used only through its static
     * methods.
     */
    private ActivityUtills(){

    }

    /**
     * Every navigation method routes its Bundle through here; a null Bundle leaves the Intent
     * without extras instead of failing in putExtras.
     */
    public static void setBundle(Intent i,Bundle bundle){
        if(bundle != null){
            i.putExtras(bundle);
        }
    }
    /**
     * Implicit ACTION_VIEW lets the system pick an app for the URL; if no app can handle the URI,
     * startActivity throws ActivityNotFoundException.
     */
    public static void toWebFromView(Context context, String url){
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(it);
    }

    public static void toWebActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, WebActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }

    /**
     * CLEAR_TOP reuses an existing MainActivity in the task and finishes everything above it, so
     * this returns to the main screen instead of stacking a new copy.
     */
    public static void toMain(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, MainActivity.class);
        setBundle(i, bundle);
        //加入Intent.FLAG_ACTIVITY_CLEAR_TOP这个Flag，可以清除任务栈中位于目标Activity之上的Activity
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    /**
     * Flags combine. For example, an Application context with isClearTop true ends with CLEAR_TOP
     * and NEW_TASK. addFlags is used second so it does not overwrite the setFlags value.
     */
    public static void toLoginActivity(Context context,Bundle bundle,boolean isClearTop){
        Intent i = new Intent();
        i.setClass(context, LoginActivity.class);
        setBundle(i, bundle);
        if(isClearTop){
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // Starting an Activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so callers such as services or the Application can still open
        // login.
        if(!(context instanceof Activity)){
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    public static void toRegActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, RegActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toResetPasswordActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, ResetPassActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toMoreActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, MoreActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    /**
     * ACTION_CALL dials the fixed number immediately without a confirmation screen, and it needs
     * the CALL_PHONE permission at runtime.
     */
    public static void toTelActivity(Context context){
        Intent i = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
        context.startActivity(i);
    }

    public static void toAddOrderActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, AddOrderActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    /**
     * This takes an Activity, not a Context, because startActivityForResult is only on Activity;
     * the chosen store comes back with requestCode.
     */
    public static void toGetAllStoreActivity(Activity context,Bundle bundle,int requestCode){
        Intent i = new Intent();
        i.setClass(context, GetAllStoreActivity.class);
        setBundle(i, bundle);
        context.startActivityForResult(i,requestCode);
    }

    public static void toLiangtishiActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, LiangtishiActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toAddrListActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, AddrListActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    /**
     * This opens the same address list as toAddrListActivity, but the result is delivered to the
     * caller for picking an address.
     */
    public static void toAddrListActivityForResult(Activity context,Bundle bundle,int requestCode){
        Intent i = new Intent();
        i.setClass(context, AddrListActivity.class);
        setBundle(i, bundle);
        context.startActivityForResult(i,requestCode);
    }

    public static void toAddAddrActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, AddAddressActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    /**
     * The delivery-type screen is always opened for a result, so it needs an Activity and a
     * request code.
     */
    public static void toDeliverTypeActivity(Activity context,Bundle bundle,int requestCode){
        Intent i = new Intent();
        i.setClass(context, DeliverTypeActivity.class);
        setBundle(i, bundle);
        context.startActivityForResult(i,requestCode);
    }

    public static void toOrderDetailActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, OrderDetailActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    /**
     * This overload starts the pay-choice screen without expecting a result.
     */
    public static void toChoosePayActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, ChoosePayActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    /**
     * Used when the caller needs the payment outcome back through onActivityResult.
     */
    public static void toChoosePayActivity(Activity context,Bundle bundle,int requestCode){
        Intent i = new Intent();
        i.setClass(context, ChoosePayActivity.class);
        setBundle(i, bundle);
        context.startActivityForResult(i,requestCode);
    }
    /**
     * The Fragment starts the Activity itself, so the result arrives in that Fragment's
     * onActivityResult; its context is only used to resolve the target class.
     */
    public static void toChoosePayActivityFromFragment(Fragment fragment,Bundle bundle,int requestCode){
        Intent i = new Intent();
        i.setClass(fragment.getContext(), ChoosePayActivity.class);
        setBundle(i, bundle);
        fragment.startActivityForResult(i,requestCode);
    }

    public static void toClothTypeActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, ClothTypeActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toClothSubTypeActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, ClothSubTypeActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    /**
     * This opens CouponsListActivity with the optional Bundle as its extras.
     */
    public static void toCoutponseListActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, CouponsListActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }


    /**
     * The target class is GaiyijihuiActivity, although the method name differs.
     */
    public static void toGaiyihuiActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, GaiyijihuiActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toRecommendActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, RecommendActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toTailorListActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, TailorListActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toTailorDetailActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, TailorDetailActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toUserDetailActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, UserDetailActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toOrderSuccessActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, OrderSuccessActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    /**
     * This opens OrderStatusLogActivity, which has a different name from the method.
     */
    public static void toOrderLogActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, OrderStatusLogActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toOnLineRechargeActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, OnLineRechargeActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toRechargeActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, RechargeActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    /**
     * Unlike the other for-result helpers, the request code comes before the Bundle in the
     * parameter list.
     */
    public static void jumpToImageSelected(Activity context,int requestCode,Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(context, ImgSelectedActivity.class);
        setBundle(intent, bundle);
        context.startActivityForResult(intent, requestCode);
    }
    public static void toInvitationActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, InvitationActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }


    public static void toOrderListActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, OrderListActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toCustomActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, CustomActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toMyBalanceActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, MyBalanceActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toHelpActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, HelpActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }
    public static void toOrderUploadImgActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, OrderUploadImgActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }





    /**
     * No Bundle parameter here, so BodyImageActivity always starts without extras.
     */
    public static void toBodyImgActivity(Context context){
        Intent i = new Intent();
        i.setClass(context, BodyImageActivity.class);
        context.startActivity(i);
    }
    /**
     * This opens BigImageActivity with the caller's Bundle, which is copied through setBundle.
     */
    public static void toBigImgActivity(Context context,Bundle bundle){
        Intent i = new Intent();
        i.setClass(context, BigImageActivity.class);
        setBundle(i, bundle);
        context.startActivity(i);
    }


}

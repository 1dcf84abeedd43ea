package com.belritia;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belritia.common.LogUtil;
import com.belritia.pay.AliPay;
import com.belritia.view.ActivityUtills;
import com.belritia.vo.LocationVO;
import com.belritia.vo.UserVO;
import com.belritia.wxapi.WXConstant;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

/**
 * Holds the process-wide instance and sets up location, WeChat and social sharing at startup.
 */
public class BelritiaApplication extends Application {

	private static BelritiaApplication instance;
	private static IWXAPI iwxapi;

	private LocationClient mLocationClient;
	private UMSocialService umSocialService;

	private void initUM() {
		umSocialService = UMServiceFactory.getUMSocialService("com.umeng.share");
		configPlatforms();

	}

	/**配置友盟平台*/
	private void configPlatforms() {
		umSocialService.getConfig().setSsoHandler(new SinaSsoHandler());
		addWXPlatform();
		addSMS();
	}

	private void addSMS() {
		// 添加短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
	}

	private void addWXPlatform() {
		// 微信
		String appId = WXConstant.APP_ID;
		String appSecret = WXConstant.SECRET;
	
		UMWXHandler wxHandler = new UMWXHandler(BelritiaApplication.this, appId, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(BelritiaApplication.this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	public synchronized IWXAPI getIwxapi() {
		return iwxapi;
	}

	public synchronized UMSocialService getShare() {
		return umSocialService;
	}

	/**
	 * 开始定位
	 */
	public void startLoc() {
		// The guard stops repeated calls from restarting a running client, for example the call
		// from MainActivity.onCreate after the one in onCreate here.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}
	
	public  synchronized void requestLocation() {
		mLocationClient.requestLocation();
	}
	
	/**
	 * 终止定位
	 */
	public void stopLoc() {
		if (mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}


	public static BelritiaApplication getInstance() {
		return instance;
	}

	public static  int VERSION_CODE;
	public static  String VERSION_NAME;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first, because the keeper classes call getInstance() in their static initializers.
		instance = this;
		// Must run before initWX and initUM, which read the WXConstant values filled in here.
		initMetaData();
		initBaiduLocation();
		initWX();
		initUM();
		startLoc();
	}



	private void initMetaData() {
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			VERSION_CODE = pinfo.versionCode;
			VERSION_NAME = pinfo.versionName;
			
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);  
			Bundle data = appInfo.metaData;
			WXConstant.APP_ID = data.getString("WX_APPKEY");
			WXConstant.SECRET = data.getString("WX_SECRET");
			// The meta-data value is taken as stored: a long id is declared as text ("\ " before its
			// digits), since a number that long would be stored as a float and lose digits.
			AliPay.PARTNER =  String.valueOf(data.get("ALI_KEY"));
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}  
	}


	private void initWX() {
		iwxapi = WXAPIFactory.createWXAPI(this, WXConstant.APP_ID);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		stopLoc();
	}

	private void initBaiduLocation() {
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		// Interval passed to the location client between repeated fixes.
		int span = 500;
		option.setScanSpan(span);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation location) {
				// The listed codes and ranges are treated as failures and only logged. Any other
				// code counts as a fix.
				int type = location.getLocType();
				String errMsg = "";
				if (type == 62) {
					errMsg = "扫描整合定位依据失败";
				} else if (type == 63) {
					errMsg = "网络异常";
				} else if (type == 67) {
					errMsg = "离线定位失败";
				} else if (type >= 162 && type <= 167) {
					errMsg = "百度定位失败";
				} else if (type == 502) {
					errMsg = "key参数错误";
				} else if (type == 505) {
					errMsg = "key不存在或者非法";
				} else if (type == 601) {
					errMsg = "key被禁用";
				} else if (type == 602) {
					errMsg = "key不匹配";
				} else if (type >= 501 && type <= 700) {
					errMsg = "key验证失败";
				} else {
					double x = location.getLongitude();
					double y = location.getLatitude();
					LocationVO locationVO = new LocationVO();
					locationVO.setX(x);
					locationVO.setY(y);
					locationVO.setCity(location.getCity());
					// Stores the fix, then broadcasts action "location" so receivers can read it
					// from LocationKeeper.
					LocationKeeper.changeLocation(locationVO);
					Intent intent = new Intent();
					intent.setAction("location");
					sendBroadcast(intent);
					LogUtil.e("Application..", "定位成功,x:"+x+",y:"+y);
					return;
				}
				LogUtil.e("Application..", "定位失败。。" + errMsg);
			}
		});
	}

	/**
	 * Returns true only for a stored user with a non-null, non-zero id. Otherwise it opens the
	 * login screen and returns false.
	 */
	public static boolean ifNoLoginFalseRedirect(Context context) {
		UserVO user = UserKeeper.getCurrUserVO();
		if(user==null ||user.getId()==null|| user.getId() ==0 ) {
			ActivityUtills.toLoginActivity(context, null, true);
			return false;
		}
		return true;
	}
	
	
	public static Object data = null;

	// Members of the older screens (com.belritia.activity and the views only they use).

	/** The order or tailor an older list hands to its detail screen. */
	public static Object selectedItem = null;

	/** The service the older order form is opened for. */
	public static com.belritia.vo.OrderType currentOrderType = com.belritia.vo.OrderType.GAIYI;

	public static Context getContext() {
		return instance.getApplicationContext();
	}

	public void restartLocation() {
		stopLoc();
		startLoc();
	}

	/** True when nobody is logged in, so the older tab screen goes back to its home tab. */
	public static boolean shouldReturnToDefaultTab(Context context) {
		return !isReady(context);
	}

	/** Tells the user and answers false when there is no usable network. */
	public static boolean checkNetwork(Context context) {
		android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info == null || !info.isAvailable()) {
			android.widget.Toast.makeText(context, R.string.net_error, android.widget.Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/** A request for the user's own data needs a network and a logged-in user. */
	public static boolean canRequest(Context context) {
		return checkNetwork(context) && checkLogin(context);
	}

	/** Opens the older login screen and answers false when nobody is logged in. */
	public static boolean checkLogin(Context context) {
		if (isReady(context)) {
			return true;
		}
		Intent intent = new Intent(context, com.belritia.activity.LoginActivity.class);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
		return false;
	}

	/** True when a user is logged in (a stored user with a non-zero id). */
	public static boolean isReady(Context context) {
		UserVO user = UserKeeper.getCurrUserVO();
		return user != null && user.getId() != null && user.getId() != 0;
	}

}

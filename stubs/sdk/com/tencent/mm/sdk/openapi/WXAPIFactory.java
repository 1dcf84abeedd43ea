/*
 * Stand-in for the WeChat SDK's WXAPIFactory. The IWXAPI it makes checks through PackageManager
 * that the WeChat app (package com.tencent.mm) is installed and then starts WeChat's entry screen
 * with the request; without WeChat every request is refused, so no payment can go through.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	private static final String WECHAT_PACKAGE = "com.tencent.mm";
	private static final String WECHAT_ENTRY = "com.tencent.mm.plugin.base.stub.WXEntryActivity";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context.getApplicationContext() != null ? context.getApplicationContext() : context,
				appId);
	}

	private static class WXApi implements IWXAPI {

		private final Context context;
		private final String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		private boolean isWeChatInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean sendReq(BaseReq req) {
			if (req == null || !req.checkArgs() || !isWeChatInstalled()) {
				return false;
			}
			Bundle bundle = new Bundle();
			req.toBundle(bundle);
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(WECHAT_PACKAGE, WECHAT_ENTRY));
			intent.putExtras(bundle);
			intent.putExtra("_mmessage_appPackage", context.getPackageName());
			intent.putExtra("_mmessage_content", "weixin://sendreq?appid=" + appId);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
				return true;
			} catch (ActivityNotFoundException e) {
				return false;
			}
		}
	}

}

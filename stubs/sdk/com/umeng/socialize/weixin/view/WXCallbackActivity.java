/*
 * Stand-in for the Umeng social SDK: WXCallbackActivity, the screen the WeChat app calls back into
 * after a share or sign-in. The WeChat app is never here, so there is nothing to take in: the
 * screen closes at once.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}

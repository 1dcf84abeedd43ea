/*
 * Activity that inherits all WeChat callback handling from Umeng's WXCallbackActivity.
 */
package com.belritia.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}

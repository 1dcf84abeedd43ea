/*
 * Stand-in for the Umeng social SDK: WeiXinShareContent, the share content for a WeChat chat.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.SimpleShareContent;

public class WeiXinShareContent extends SimpleShareContent {
}

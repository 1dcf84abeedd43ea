/*
 * Stand-in for the Umeng social SDK: CircleShareContent, the share content for WeChat Moments.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.SimpleShareContent;

public class CircleShareContent extends SimpleShareContent {
}

/*
 * Stand-in for the Umeng social SDK: TumblrShareContent, the share content for Tumblr (title with
 * text or picture).
 */
package com.umeng.socialize.tumblr.media;

import com.umeng.socialize.media.SimpleShareContent;

public class TumblrShareContent extends SimpleShareContent {
}

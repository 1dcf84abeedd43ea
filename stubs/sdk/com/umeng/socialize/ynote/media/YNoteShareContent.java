/*
 * Stand-in for the Umeng social SDK: YNoteShareContent, the share content for Youdao Note (title,
 * text and picture).
 */
package com.umeng.socialize.ynote.media;

import com.umeng.socialize.media.SimpleShareContent;

public class YNoteShareContent extends SimpleShareContent {
}

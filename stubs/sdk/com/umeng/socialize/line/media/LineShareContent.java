/*
 * Stand-in for the Umeng social SDK: LineShareContent, the share content for LINE (text or picture).
 */
package com.umeng.socialize.line.media;

import com.umeng.socialize.media.SimpleShareContent;

public class LineShareContent extends SimpleShareContent {
}

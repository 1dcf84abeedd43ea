/*
 * Stand-in for the Umeng social SDK: UMediaObject, any media a share can carry (picture, music,
 * video or a platform's share content).
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}

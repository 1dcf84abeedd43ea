/*
 * Stand-in for the Umeng social SDK: SmsShareContent, the share content of an SMS (its text).
 */
package com.umeng.socialize.media;

public class SmsShareContent extends SimpleShareContent {
}

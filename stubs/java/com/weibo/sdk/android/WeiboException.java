// Stand-in for the old Weibo Android SDK 1.x/2.x: a failed Weibo call.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
    public WeiboException(String message) {
        super(message);
    }
}

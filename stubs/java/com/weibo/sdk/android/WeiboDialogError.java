// Stand-in for the old Weibo Android SDK 1.x/2.x: a failed sign-in page.
package com.weibo.sdk.android;

public class WeiboDialogError extends Throwable {
    public WeiboDialogError(String message) {
        super(message);
    }
}

/*
 * Receives the outcome of a plugin login started through goYZBLogin.
 */
package com.yixia.plugin.live;

public interface YZBLoginCallBack {
    public void onLogin(boolean success, String msg);
}

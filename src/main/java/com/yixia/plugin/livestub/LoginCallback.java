/*
 * Receives a login outcome, a message and an untyped data object when login ends.
 */
package com.yixia.plugin.livestub;

public abstract class LoginCallback {


    /**
     * 当登陆结束时调用
     */
    public abstract void onFinish(boolean isLoginSuccess, String msg, Object data);
}

/*
 * Callback contract with a single error-code notification, extended by other listeners.
 */
package com.yixia.sdk.listener;

public interface YXAdBaseListener {
    void onNoAd(int errorCode);
}

/*
 * Native ad listener adding nothing beyond the shared load callbacks.
 */
package com.yixia.sdk.listener;

public interface NativeListener extends BaseListener {
}

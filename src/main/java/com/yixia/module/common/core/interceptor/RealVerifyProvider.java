package com.yixia.module.common.core.interceptor;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Router-provided check that the signed-in account has passed real-name verification before an
 * action (a comment, a publish) goes on.
 */
public interface RealVerifyProvider extends IProvider {

    /**
     * @return true when the action may go on; otherwise the provider shows how to verify
     */
    boolean verify(Activity activity);
}

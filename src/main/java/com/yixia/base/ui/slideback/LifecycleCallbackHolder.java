package com.yixia.base.ui.slideback;

import android.app.Application;

/**
 * 持有一个外部给的生命周期回调的界面
 */
public interface LifecycleCallbackHolder {

    void setLifecycleCallbacks(Application.ActivityLifecycleCallbacks lifecycleCallbacks);
}

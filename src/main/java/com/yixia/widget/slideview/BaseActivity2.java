package com.yixia.widget.slideview;

import android.app.Application;
import android.os.Bundle;

import com.yixia.permission.PermissionActivity;

/**
 * The base of SlideBackActivity: a permission-asking activity that keeps its place in the
 * activity stack and serves as a host that a later SlideBackActivity slides over.
 */
public class BaseActivity2 extends PermissionActivity implements SlideBackHost {

    private Application.ActivityLifecycleCallbacks mHostCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityFinder.add(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityFinder.remove(this);
        Application.ActivityLifecycleCallbacks callbacks = mHostCallbacks;
        if (callbacks != null) {
            callbacks.onActivityDestroyed(this);
        }
    }

    @Override
    public void setHostActivityCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        mHostCallbacks = callbacks;
    }
}

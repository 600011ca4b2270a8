/*
 * Base activity that registers itself with SlideBackManager when created and unregisters when
 * destroyed. On destroy it also forwards its own destruction to the single lifecycle callback set
 * through LifecycleCallbackHolder, if there is one.
 */
package com.yixia.base.ui.slideback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityInterfaceImpl extends Activity implements LifecycleCallbackHolder{

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SlideBackManager.attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SlideBackManager.detach(this);
        // The callback is optional, and it runs only after the activity has been detached from
        // SlideBackManager.
        if(lifecycleCallbacks != null){
            lifecycleCallbacks.onActivityDestroyed(this);
        }
    }

    @Override
    public void setLifecycleCallbacks(Application.ActivityLifecycleCallbacks lifecycleCallbacks) {
        this.lifecycleCallbacks = lifecycleCallbacks;
    }

}

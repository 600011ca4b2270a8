package com.yixia.widget.slideview;

import android.app.Application;

/**
 * An activity that a SlideBackActivity slides over. It reports its own lifecycle to the callbacks
 * set here, so the sliding activity learns when its host goes away.
 */
public interface SlideBackHost {

    void setHostActivityCallbacks(Application.ActivityLifecycleCallbacks callbacks);
}

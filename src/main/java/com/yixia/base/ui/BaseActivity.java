package com.yixia.base.ui;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yixia.widget.slideview.SlideBackActivity;

/**
 * Base of the module screens' activities: slide back to close, and a root fragment in a container.
 */
public class BaseActivity extends SlideBackActivity {

    /** Posts to the main thread. */
    protected final Handler mH = new Handler(Looper.getMainLooper());

    /** Shows fragment as the first one in the container containerId. */
    public void loadRootFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }
}

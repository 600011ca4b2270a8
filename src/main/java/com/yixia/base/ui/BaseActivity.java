package com.yixia.base.ui;

import android.support.v4.app.Fragment;

import com.yixia.widget.slideview.SlideBackActivity;

/**
 * Base of the module screens' activities: slide back to close, and a root fragment in a container.
 */
public class BaseActivity extends SlideBackActivity {

    /** Shows fragment as the first one in the container containerId. */
    public void loadRootFragment(int containerId, Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss();
    }
}

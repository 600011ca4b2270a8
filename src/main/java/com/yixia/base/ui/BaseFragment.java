package com.yixia.base.ui;

import com.yixia.fragmentmanager.SupportFragment;

/**
 * Base of the module screens' fragments.
 */
public class BaseFragment extends SupportFragment implements PageCallback {

    /** The host closes when a fragment asks it to. */
    public interface OnFinishListener {
        void onFinish();
    }

    /** The host goes back (closes) when its fragment is done. */
    public interface OnBackListener {
        void onBack();
    }
}

package com.yixia.fragmentmanager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * A fragment that knows when it is really seen (resumed and not hidden) and can open the next
 * fragment in its own container, on the back stack.
 */
public class SupportFragment extends Fragment {

    protected FragmentActivity _mActivity;
    private boolean supportVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            _mActivity = (FragmentActivity) context;
        }
    }

    /** Puts fragment in this fragment's place; back brings this one again. */
    public void start(SupportFragment fragment) {
        if (fragment == null || getFragmentManager() == null) {
            return;
        }
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchVisible(!isHidden());
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisible(!hidden && isResumed());
    }

    private void dispatchVisible(boolean visible) {
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
    }

    public boolean isSupportVisible() {
        return supportVisible;
    }

    /** The fragment came into view. */
    public void onSupportVisible() {
    }

    /** The fragment went out of view. */
    public void onSupportInvisible() {
    }
}

package com.yixia.base.keyevent;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

/**
 * Hands an activity's key presses on to the fragments it shows that take key events.
 */
public class KeyEventManager {

    private final FragmentActivity activity;

    private KeyEventManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public static KeyEventManager with(FragmentActivity activity) {
        return new KeyEventManager(activity);
    }

    public Dispatcher getDispatcher() {
        return new Dispatcher();
    }

    public class Dispatcher {
        /** True when a shown fragment took the press. */
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isVisible() && fragment instanceof KeyEvent.Callback
                        && ((KeyEvent.Callback) fragment).onKeyDown(keyCode, event)) {
                    return true;
                }
            }
            return false;
        }
    }
}

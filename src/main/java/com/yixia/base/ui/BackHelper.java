package com.yixia.base.ui;

/**
 * Back from a screen's fragment to the screen that holds it.
 */
public class BackHelper {

    /** The holder of a fragment: the fragment's back button asks it to go back. */
    public interface BackListener {
        void onBack();
    }
}

package com.yixia.videoeditor.ui.view;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Makes the picture pages of the guide and help pagers.
 */
public class GuideFragmentFactory {

    public static Fragment newInstance(int imageResId, Activity host) {
        return ImageFragment.newInstance(imageResId, host);
    }
}

package com.yixia.videoeditor.stat.tab;

import android.app.Activity;
import android.view.View;

import com.yixia.videoeditor.R;

/**
 * 底部导航显隐: hides or shows the main tabs' bottom bar (for full-screen pages over the tabs).
 */
public class TabVisibilityHelper {

    public static void setTabsHidden(Activity activity, boolean hidden) {
        View tabs = activity.findViewById(R.id.bottom_tabs);
        if (tabs != null) {
            tabs.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }
}

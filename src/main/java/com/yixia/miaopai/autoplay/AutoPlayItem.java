package com.yixia.miaopai.autoplay;

import android.view.View;

/**
 * A list row that can play its video by itself while it is in view.
 */
public interface AutoPlayItem {

    void setActive(View newActiveView, int newActiveViewPosition);

    void deactivate(View currentView, int position);

    void setVisiblePercent(int percentVisible);

    boolean isIgnore();
}

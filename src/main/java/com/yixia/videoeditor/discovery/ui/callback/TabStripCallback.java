package com.yixia.videoeditor.discovery.ui.callback;

/**
 * The page above a tab's list: told when the list of a tab has finished loading (position is the
 * tab), so the page can close its pull-to-refresh header.
 */
public interface TabStripCallback {

    void showTaskCountTip(int position);
}

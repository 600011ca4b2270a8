package com.yixia.videoeditor.recorder.view;

/**
 * Told when the edit screen's theme choice goes back to none: the MV strip
 * ({@link ThemeGroupLayoutMV}) and the edit screen mark the empty theme as chosen.
 */
public interface ThemeChangeListener {
    void onEmptyTheme();
}

package com.yixia.videoeditor.recorder.helper;

import com.yixia.videoeditor.po.PoFilling;

/**
 * Hears the filling (the background around imported pictures) the user picked.
 */
public interface FillingListener {
    void onFillingSelected(PoFilling poFilling);
}

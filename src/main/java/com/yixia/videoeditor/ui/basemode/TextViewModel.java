package com.yixia.videoeditor.ui.basemode;

import androidx.lifecycle.j0_2;
import androidx.lifecycle.y0_2;

import dl.d_2;

/**
 * Holds a single observable text value for views that share this model.
 */
public final class TextViewModel extends y0_2 {

    @d_2
    public final j0_2<String> textData = new j0_2<>(0);

    @d_2
    public final j0_2<String> getTextData() {
        return this.textData;
    }
}

package com.yixia.videoeditor.ui.basemode;

import androidx.lifecycle.j0_2;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

/**
 * Holds a single observable text value for views that share this model.
 */
public final class TextViewModel extends ViewModel {

    @NotNull
    public final j0_2<String> textData = new j0_2<>(0);

    @NotNull
    public final j0_2<String> getTextData() {
        return this.textData;
    }
}

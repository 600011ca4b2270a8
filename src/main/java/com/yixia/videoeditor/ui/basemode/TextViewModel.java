/*
 * Keeps one observable string in a ViewModel; the public field and its getter give the same
 * LiveData instance.
 */
package com.yixia.videoeditor.ui.basemode;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

public final class TextViewModel extends ViewModel {

    @NotNull
    public final MutableLiveData<String> textData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<String> getTextData() {
        return this.textData;
    }
}

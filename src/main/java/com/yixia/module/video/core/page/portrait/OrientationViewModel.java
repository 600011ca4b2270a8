/*
 * Holds the screen orientation as LiveData for the portrait video page; it starts as portrait, and
 * FastSwitchActivity updates it on every configuration change.
 */
package com.yixia.module.video.core.page.portrait;

import android.content.res.Configuration;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class OrientationViewModel extends ViewModel {

    public final MutableLiveData<Integer> orientation = new MutableLiveData<>(Configuration.ORIENTATION_UNDEFINED);

    public OrientationViewModel() {
        orientation.setValue(Configuration.ORIENTATION_PORTRAIT);
    }

    public MutableLiveData<Integer> getOrientation() {
        return orientation;
    }
}

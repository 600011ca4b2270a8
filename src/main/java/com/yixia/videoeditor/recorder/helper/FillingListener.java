package com.yixia.videoeditor.recorder.helper;

import com.yixia.videoeditor.po.PoFilling;

/** Hears which filling (the background behind a fitted photo) was picked. */
public interface FillingListener {
    void onFillingSelected(PoFilling filling);
}

package com.yixia.videoeditor.ui.home;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/** The audience strip's layout manager. */
public class HorizontalLayoutManager extends LinearLayoutManager {

    public HorizontalLayoutManager(Context context) {
        super(context);
    }
}

package com.yixia.videoeditor.category.ui.singlelist.render.bottom;

import android.content.Context;
import android.widget.ListAdapter;

import com.yixia.videoeditor.category.ui.singlelist.BottomView;

/** The bottom bar of the row styles 1 and 2, which show nothing below the video. */
public class DefaultBottomView implements BottomView {

    public DefaultBottomView(Context context, int style, ListAdapter adapter) {
    }

    @Override
    public void bindData(int position) {
    }

    @Override
    public void bindEvents() {
    }
}

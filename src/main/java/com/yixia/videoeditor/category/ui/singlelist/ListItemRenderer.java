package com.yixia.videoeditor.category.ui.singlelist;

import android.view.View;

/** One row of a list: its view, then its data and its listeners for a position. */
public interface ListItemRenderer {

    View getConvertView();

    void fitDatas(int position);

    void fitEvents(int position);
}

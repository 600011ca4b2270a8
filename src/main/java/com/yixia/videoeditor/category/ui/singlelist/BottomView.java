package com.yixia.videoeditor.category.ui.singlelist;

/** The bottom bar of a row, bound with the row. */
public interface BottomView {

    void bindData(int position);

    void bindEvents();
}

package com.yixia.videoeditor.commom.utils;

import android.view.View;

/**
 * findViewById 并转成需要的类型
 */
public class ViewFinder {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View parent, int id) {
        return (T) parent.findViewById(id);
    }
}

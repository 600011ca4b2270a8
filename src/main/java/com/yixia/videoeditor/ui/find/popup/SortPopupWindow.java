package com.yixia.videoeditor.ui.find.popup;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 排序下拉菜单: a popup whose dismiss its callback may refuse (a tap too soon after opening), and
 * which tells the callback when it goes away.
 */
public class SortPopupWindow extends PopupWindow {

    public interface SortPopupCallback {
        boolean canDismiss();

        void onDismiss();
    }

    private SortPopupCallback sortPopupCallback;

    public SortPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    public void setSortPopupCallback(SortPopupCallback callback) {
        this.sortPopupCallback = callback;
    }

    @Override
    public void dismiss() {
        if (sortPopupCallback != null) {
            if (!sortPopupCallback.canDismiss()) {
                return;
            }
            sortPopupCallback.onDismiss();
        }
        super.dismiss();
    }
}

/*
 * Positive-button handler of the clear-history dialog: it deletes the stored "search/history"
 * entry, empties the widget's list, refreshes its adapter, hides its clear button and dismisses
 * the dialog.
 */
package com.yixia.module.search.ui.widgets;

import android.content.DialogInterface;
import android.view.View;

import storage.KeyValueStore;

public class ClearHistoryListener implements DialogInterface.OnClickListener {
    /**
     * 父组件
     */
    public final SearchHistoryWidget widget;

    public ClearHistoryListener(SearchHistoryWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        KeyValueStore.getInstance().remove("search/history");
        widget.historyItems.clear();
        widget.adapter.notifyDataSetChanged();
        widget.clearButton.setVisibility(View.INVISIBLE);
        dialog.dismiss();
    }
}

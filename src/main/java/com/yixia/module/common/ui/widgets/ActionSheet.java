package com.yixia.module.common.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A list of actions to pick one from, with a cancel row below; the listener gets the index of the
 * picked item.
 */
public class ActionSheet {

    public static class Builder {
        public final Context context;
        public ActionItem[] items = new ActionItem[0];
        public ActionItem cancelItem;
        public DialogInterface.OnClickListener onItemClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public AlertDialog show() {
            CharSequence[] texts = new CharSequence[items.length];
            for (int i = 0; i < items.length; i++) {
                texts[i] = items[i].text;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setItems(texts, onItemClickListener);
            if (cancelItem != null) {
                builder.setNegativeButton(cancelItem.text, (dialog, which) -> dialog.dismiss());
            }
            return builder.show();
        }
    }
}

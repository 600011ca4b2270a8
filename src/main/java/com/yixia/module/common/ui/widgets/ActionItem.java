package com.yixia.module.common.ui.widgets;

/**
 * One row of an {@link ActionSheet}: the text it shows.
 */
public class ActionItem {
    public final CharSequence text;

    public ActionItem(CharSequence text) {
        this.text = text;
    }
}

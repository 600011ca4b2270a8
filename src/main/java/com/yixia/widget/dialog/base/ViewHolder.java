package com.yixia.widget.dialog.base;

import android.view.View;

/**
 * The dialog's content view, for finding its children.
 */
public class ViewHolder {

    private final View convertView;

    public ViewHolder(View convertView) {
        this.convertView = convertView;
    }

    public View getConvertView() {
        return convertView;
    }
}

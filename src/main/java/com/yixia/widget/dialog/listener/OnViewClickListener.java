package com.yixia.widget.dialog.listener;

import android.view.View;

import com.yixia.widget.dialog.CommonDialog;
import com.yixia.widget.dialog.base.ViewHolder;

public interface OnViewClickListener {
    void onViewClick(ViewHolder holder, View view, CommonDialog dialog);
}

package com.yixia.videoeditor.base.common.ui.listener;

import android.view.View;

/**
 * A tap on a list row: its adapter position and the view tapped.
 */
public interface OnItemClickListener {
    void onClick(int position, View view);
}

package com.yixia.videoeditor.category.ui.singlelist.holder;

import android.view.View;

import com.yixia.videoeditor.R;

/** The edit mask and check box over a play-history row. */
public class HistoryViewHolder {

    public View editMaskView;
    public View checkView;

    public HistoryViewHolder(View itemView) {
        editMaskView = itemView.findViewById(R.id.history_edit_mask);
        checkView = itemView.findViewById(R.id.history_check);
    }
}

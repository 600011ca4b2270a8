package com.yixia.videoeditor.category.ui.singlelist.debug;

import android.view.View;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/** The debug strip of a video row: the video's id and its tag ids. */
public class DebugInfoViewHolder {

    public View debugLayout;
    public TextView videoIdText;
    public TextView vidText;
    public TextView vidView;
    public TextView tagIdText;
    public TextView tagText;
    public TextView tagIdView;

    public DebugInfoViewHolder(View itemView) {
        debugLayout = itemView.findViewById(R.id.debug_info_layout);
        videoIdText = (TextView) itemView.findViewById(R.id.debug_vid);
        vidText = videoIdText;
        vidView = videoIdText;
        tagIdText = (TextView) itemView.findViewById(R.id.debug_tag_id);
        tagText = tagIdText;
        tagIdView = tagIdText;
    }
}

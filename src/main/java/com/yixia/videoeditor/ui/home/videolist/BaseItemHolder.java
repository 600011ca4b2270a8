package com.yixia.videoeditor.ui.home.videolist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;

/**
 * The bottom bar of a video row (layout video_item_play): the comment button with its count and the
 * like icon with its count. The list keeps it as the row's tag under R.id.video_bottom_layout.
 */
public class BaseItemHolder {

    public View bottomLayout;
    public View commentLayout;
    public TextView commentCountView;
    public ImageView likeIcon;
    public TextView likeCountView;
    /** The play count; null in layouts without one. */
    public TextView playCountText;

    public BaseItemHolder(View view) {
        bottomLayout = view.findViewById(R.id.video_bottom_layout);
        commentLayout = view.findViewById(R.id.comment_layout);
        commentCountView = (TextView) view.findViewById(R.id.comment_count);
        likeIcon = (ImageView) view.findViewById(R.id.like_icon);
        likeCountView = (TextView) view.findViewById(R.id.like_count);
        playCountText = (TextView) view.findViewById(R.id.play_count);
    }
}

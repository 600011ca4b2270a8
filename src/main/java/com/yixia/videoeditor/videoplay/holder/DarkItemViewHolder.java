package com.yixia.videoeditor.videoplay.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;

/**
 * The author bar of a video row: avatar, verified badge, nick, play count or time and the follow
 * button; the renders name each view in more than one way.
 */
public class DarkItemViewHolder {

    public View authorLayout;
    public View itemLayout;
    public View userLayout;
    public View backgroundView;
    public SimpleDraweeView avatarView;
    public SimpleDraweeView avatarImage;
    public ImageView badgeView;
    public ImageView verifiedBadge;
    public ImageView verifiedView;
    public TextView nicknameView;
    public TextView nickView;
    public TextView nicknameText;
    public TextView playCountView;
    public TextView playCountText;
    public TextView timeView;
    public TextView secondaryTextView;
    public TextView descriptionView;
    public TextView followView;

    public DarkItemViewHolder(View itemView) {
        authorLayout = itemView.findViewById(R.id.author_layout);
        itemLayout = authorLayout;
        userLayout = authorLayout;
        backgroundView = authorLayout;
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.author_avatar);
        avatarImage = avatarView;
        badgeView = (ImageView) itemView.findViewById(R.id.author_badge);
        verifiedBadge = badgeView;
        verifiedView = badgeView;
        nicknameView = (TextView) itemView.findViewById(R.id.author_nick);
        nickView = nicknameView;
        nicknameText = nicknameView;
        playCountView = (TextView) itemView.findViewById(R.id.author_play_count);
        playCountText = playCountView;
        timeView = (TextView) itemView.findViewById(R.id.author_time);
        secondaryTextView = timeView;
        descriptionView = timeView;
        followView = (TextView) itemView.findViewById(R.id.author_follow);
    }
}

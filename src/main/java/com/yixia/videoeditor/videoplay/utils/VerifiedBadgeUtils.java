package com.yixia.videoeditor.videoplay.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.videoplay.holder.DarkItemViewHolder;
import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;

/**
 * Binds the small user and count views of a video: the verified badge (a talent badge for
 * talent_v above 0, else a Weibo badge for a Weibo-verified user, else none), avatar, nick and
 * the like and comment counts. A channel with selfmark 6 is liked by the current user.
 */
public class VerifiedBadgeUtils {

    static final int SELFMARK_LIKED = 6;

    /** The badges are local drawables; nothing to load before the first list binds. */
    public static void init() {
    }

    public static void setVerifiedIcon(ImageView icon, int talentV, boolean weiboV) {
        if (icon == null) {
            return;
        }
        if (talentV > 0) {
            icon.setImageResource(R.drawable.badge_talent_v);
            icon.setVisibility(View.VISIBLE);
        } else if (weiboV) {
            icon.setImageResource(R.drawable.badge_weibo_v);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    /** A user's relation changed on a profile page; no list in the tree redraws by user, so nothing follows. */
    public static void trackUser(String key, POUser user) {
    }

    public static void setAvatar(String url, SimpleDraweeView avatar) {
        if (avatar != null && StringUtils.isNotEmpty(url)) {
            avatar.setImageURI(ImageLoader.getUri(url));
        }
    }

    public static void setNick(TextView nickView, String nick) {
        if (nickView != null) {
            nickView.setText(nick == null ? "" : nick);
        }
    }

    public static void setCommentCount(Context context, TextView countView, int count) {
        if (countView != null) {
            countView.setText(StringUtils.getNumberFormat(count));
        }
    }

    /** Play count, and the like view selected when the user likes the video. */
    public static void bindCountViews(Context context, TextView playCountView, View likeView, POChannel channel) {
        if (playCountView != null) {
            playCountView.setText(StringUtils.getNumberFormat(channel.play_count));
        }
        if (likeView != null) {
            likeView.setSelected(channel.selfmark == SELFMARK_LIKED);
        }
    }

    /** After a like or unlike: the like count and the icon's liked state. */
    public static void updateLike(Context context, TextView countView, ImageView likeIcon, POChannel channel) {
        if (countView != null) {
            countView.setText(StringUtils.getNumberFormat(Math.max(channel.like_count, 0)));
        }
        if (likeIcon != null) {
            likeIcon.setSelected(channel.selfmark == SELFMARK_LIKED);
        }
    }

    /**
     * The title of the video over its player, and its description hidden when it has none. With
     * maxLines above 0 the description is cut to that many lines.
     */
    public static void bindVideoInfo(Context context, VideoPlayViewHolder holder, POChannel channel, int maxLines) {
        if (holder.titleView != null) {
            holder.titleView.setText(StringUtils.isNotEmpty(channel.ftitle) ? channel.ftitle : channel.title);
        }
        if (holder.descriptionView != null) {
            holder.descriptionView.setVisibility(StringUtils.isNotEmpty(channel.title) ? View.VISIBLE : View.GONE);
            if (maxLines > 0) {
                holder.descriptionView.setMaxLines(maxLines);
            }
        }
    }

 
    public static void setNickname(Context context, TextView nickView, POChannel channel) {
        setNick(nickView, channel.nick);
    }

    /** The title (the forward title first); hidden when there is none. */
    public static void bindTitle(Context context, TextView titleView, POChannel channel) {
        String title = StringUtils.isNotEmpty(channel.ftitle) ? channel.ftitle : channel.title;
        if (StringUtils.isNotEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    /** The description; hidden when there is none. */
    public static void setDescription(Context context, TextView descriptionView, POChannel channel) {
        descriptionView.setText(channel.desc);
        descriptionView.setVisibility(StringUtils.isNotEmpty(channel.desc) ? View.VISIBLE : View.GONE);
    }

    /** The row position in the tags of the description and the author bar a tap goes to. */
    public static void bindDarkDescription(Context context, TextView descriptionView, int position, View authorLayout,
                                           VideoPlayViewHolder holder) {
        descriptionView.setTag(position);
        authorLayout.setTag(position);
    }

    /** The video's topic under it; hidden when it has none. */
    public static void bindHint(Context context, View hintView, TextView hintText, POChannel channel) {
        boolean hasTopic = StringUtils.isNotEmpty(channel.topicStr);
        hintText.setText(hasTopic ? channel.topicStr : "");
        hintView.setVisibility(hasTopic ? View.VISIBLE : View.GONE);
    }

    public static void bindPlayHolder(Context context, VideoPlayViewHolder holder, POChannel channel) {
        bindVideoInfo(context, holder, channel, 0);
    }

    public static void setLikeState(Context context, ImageView likeIcon, TextView countView, POChannel channel) {
        updateLike(context, countView, likeIcon, channel);
    }

    /** The like count, and the tip selected when the user likes the video. */
    public static void setActionCount(Context context, TextView tipView, TextView countView, POChannel channel) {
        countView.setText(StringUtils.getNumberFormat(Math.max(channel.like_count, 0)));
        tipView.setSelected(channel.selfmark == SELFMARK_LIKED);
    }

    /** Avatar, badge, nick and play count; with showTime the time the video was made in place of the count. */
    public static void bindAuthor(Context context, DarkItemViewHolder holder, POChannel channel, boolean showTime) {
        setAvatar(channel.icon, holder.avatarView);
        setVerifiedIcon(holder.badgeView, channel.talentV, channel.user_v);
        setNick(holder.nicknameView, channel.nick);
        holder.playCountView.setText(StringUtils.getNumberFormat(channel.play_count));
        holder.timeView.setVisibility(showTime ? View.VISIBLE : View.GONE);
        if (showTime) {
            holder.timeView.setText(TimeUtils.formatTime(channel.ext_finish_time, context));
        }
    }
}

package com.yixia.videoeditor.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POUser;
import com.yixia.videoeditor.utils.StringUtils;

/**
 * Fills the parts of a video list row (video_item_play) from a POChannel: the author bar, the
 * description, the topic line and the comment and like counts.
 */
public class ChannelItemBinder {

    /** Whether list videos start by themselves: the "wifi_play" setting, on unless turned off. */
    public static boolean isAutoPlayEnabled() {
        return PreferenceUtils.isWifiAutoPlay();
    }

    /**
     * Gives the cover the video's aspect: its height follows its width (the laid-out width, else
     * the screen's) times height / width. Sizes of 0 or less leave the cover as it is.
     */
    public static void resizeCover(Context context, View cover, int videoWidth, int videoHeight) {
        ViewGroup.LayoutParams params = cover.getLayoutParams();
        if (videoWidth <= 0 || videoHeight <= 0 || params == null) {
            return;
        }
        int width = cover.getWidth() > 0 ? cover.getWidth()
                : params.width > 0 ? params.width : context.getResources().getDisplayMetrics().widthPixels;
        params.height = (int) ((long) width * videoHeight / videoWidth);
        cover.setLayoutParams(params);
    }

    /** The author bar: nickname and place; an empty place hides its line. */
    public static void bindChannelTop(Context context, ChannelItemHolder holder, POChannel channel, boolean showDetail) {
        holder.nameView.setText(channel.nick);
        holder.subtitleView.setText(channel.location);
        holder.subtitleView.setVisibility(StringUtils.hasText(channel.location) ? View.VISIBLE : View.GONE);
        holder.detailView.setVisibility(showDetail ? View.VISIBLE : View.GONE);
    }

    /** The video part: its description under the player; an empty one hides the line. */
    public static void bindVideo(Context context, VideoItemHolder holder, POChannel channel) {
        holder.nicknameView.setText(channel.title);
        holder.nicknameView.setVisibility(StringUtils.hasText(channel.title) ? View.VISIBLE : View.GONE);
    }

    /** The topic line: hidden without a topic, else the topic text (its tag too: the name the listener opens) on the given background and alpha. */
    public static void bindTopic(Context context, String topic, TextView topicView, View.OnClickListener listener,
                                 View topicLayout, int backgroundRes, float alpha) {
        if (StringUtils.isEmpty(topic)) {
            topicLayout.setVisibility(View.GONE);
            return;
        }
        topicLayout.setVisibility(View.VISIBLE);
        topicView.setText(topic);
        topicView.setTag(topic);
        topicView.setBackgroundResource(backgroundRes);
        topicView.setAlpha(alpha);
        topicView.setOnClickListener(listener);
    }

    /** The comment count; none shows no number. */
    public static void bindCommentCount(Context context, TextView countView, int count) {
        countView.setText(count > 0 ? StringUtils.getNumberFormat(count) : "");
    }

    /** The like icon (filled when the user liked it, selfmark 6) and the like count. */
    public static void bindLikeCount(Context context, ImageView likeIcon, TextView countView, POChannel channel) {
        likeIcon.setImageResource(channel.isGood() ? R.drawable.new_feed_like_clicked : R.drawable.new_feed_like_default);
        countView.setText(channel.like_count > 0 ? StringUtils.getNumberFormat(channel.like_count) : "");
    }

    /** The row's nickname line and author bar carry the row's position, for the list's click listener. */
    public static void bindNickname(Context context, TextView nicknameView, int position, View topLayout, VideoItemHolder holder) {
        nicknameView.setTag(position);
        if (topLayout != null) {
            topLayout.setTag(position);
        }
        if (holder.headerLayout != null) {
            holder.headerLayout.setTag(position);
        }
    }

    /** Under the video: when it was posted ("create_time_nice" from the server, else the time itself). */
    public static void bindChannelBottom(Context context, VideoItemHolder holder, ChannelItemHolder channelItemHolder, POChannel channel) {
        if (holder.timeView == null) {
            return;
        }
        String time = StringUtils.hasText(channel.create_time_nice) ? channel.create_time_nice
                : channel.create_time > 0 ? TimeUtils.formatTime(channel.create_time, context) : "";
        holder.timeView.setText(time);
        holder.timeView.setVisibility(StringUtils.hasText(time) ? View.VISIBLE : View.GONE);
    }

    /**
     * Called after a praise (like) event was matched to a list item. The binder keeps nothing
     * between binds (the like state is read from the channel on each bind), so there is nothing to
     * drop; the row is redrawn by its list.
     */
    public static void onPraiseHandled() {
    }

    /** The row's action bar (share, comment, like) shows on lists that have one. */
    public static void bindActionLayout(Context context, View actionLayout) {
        actionLayout.setVisibility(View.VISIBLE);
    }

    /** The type mark on a cover (live, video...): shown when the item is marked (vt) with a known type. */
    public static void setTypeIcon(ImageView typeIcon, int type, boolean marked) {
        if (typeIcon == null) {
            return;
        }
        typeIcon.setVisibility(marked && type > 0 ? View.VISIBLE : View.GONE);
    }

    /** The shown title: the item's own title when preferred and present, else the other one. */
    public static String buildTitle(boolean preferOwn, String title, String otherTitle) {
        if (preferOwn && StringUtils.hasText(title)) {
            return title;
        }
        return StringUtils.hasText(otherTitle) ? otherTitle : (title == null ? "" : title);
    }

    /**
     * The verified badge of a user: talent type 0 with the Weibo flag, or type 220, is yellow;
     * types 1 to 7 are blue; any other hides the badge and keeps its space.
     */
    public static void setVerifiedIcon(ImageView icon, int talentV, boolean sinaV) {
        if ((talentV == 0 && sinaV) || talentV == 220) {
            icon.setImageResource(R.drawable.v_yellow_big);
            icon.setVisibility(View.VISIBLE);
        } else if (talentV >= 1 && talentV <= 7) {
            icon.setImageResource(R.drawable.v_blue_big);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }
    }

    /** The talent badge of a user: the talent name (with the intro when asked), hidden without one. */
    public static void bindTalentBadge(Context context, POUser user, TextView badge, boolean withIntro) {
        if (badge == null) {
            return;
        }
        boolean shown = user != null && StringUtils.hasText(user.talent_name);
        badge.setVisibility(shown ? View.VISIBLE : View.GONE);
        if (shown) {
            badge.setText(withIntro && StringUtils.hasText(user.talent_intro) ? user.talent_name + " " + user.talent_intro : user.talent_name);
        }
    }

    /** A feed cell (ChannelViewHolder): cover, title, the author's avatar and name, the like count. */
    public static void bindChannel(Context context, ChannelViewHolder holder, POChannel channel) {
        if (channel == null) {
            return;
        }
        holder.bind(channel);
        if (holder.avatarImage != null && StringUtils.hasText(channel.icon)) {
            holder.avatarImage.setImageURI(channel.icon);
        }
        if (holder.nicknameView != null) {
            holder.nicknameView.setText(channel.nick);
        }
        if (holder.statsLayout instanceof TextView) {
            ((TextView) holder.statsLayout).setText(StringUtils.getNumberFormat(channel.like_count));
        }
    }

    /** The cell's extra line: the comment count (single column), shown or hidden. */
    public static void bindExtraInfo(Context context, boolean show, ChannelViewHolder holder, POChannel channel) {
        if (holder.commentText != null && channel != null) {
            holder.commentText.setText(channel.comment_count > 0 ? StringUtils.getNumberFormat(channel.comment_count) : "");
            holder.commentText.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** A forwarded video's cell: the forwarder's avatar, badge and name, the forward text, the video's cover and likes. */
    public static void bindForward(Context context, ChannelViewHolder holder, String icon, int talentV, boolean sinaV,
                                   String forwardText, String nickname, int likeCount, boolean liked, String pic,
                                   int width, int height, String extra) {
        if (holder.avatarImage != null && StringUtils.hasText(icon)) {
            holder.avatarImage.setImageURI(icon);
        }
        if (holder.typeIcon != null) {
            setVerifiedIcon(holder.typeIcon, talentV, sinaV);
        }
        if (holder.nicknameView != null) {
            holder.nicknameView.setText(nickname);
        }
        holder.titleView.setText(forwardText);
        if (StringUtils.hasText(pic)) {
            holder.coverView.setImageURI(pic);
        }
        if (holder.statsLayout instanceof TextView) {
            ((TextView) holder.statsLayout).setText(StringUtils.getNumberFormat(likeCount));
        }
    }

    /** A video cell's mark: hot (1), on a reward (3) or put on top (4); any other hides it. */
    public static void setStatus(Context context, ImageView statusView, int status) {
        int mark = status == 1 ? R.drawable.discovery_hot_weight : status == 3 ? R.drawable.corner_icon_reward
                : status == 4 ? R.drawable.channel_status_top : 0;
        if (mark != 0) {
            statusView.setImageResource(mark);
        }
        statusView.setVisibility(mark != 0 ? View.VISIBLE : View.GONE);
    }

    /** A live cell's state mark: shown while live (1), else hidden. */
    public static void setLiveStatus(int status, ImageView statusView) {
        if (statusView != null) {
            statusView.setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        }
    }

    /** A hot card's cover picture (the video's picture). */
    public static void bindCover(Context context, VideoItemHolder holder, POChannel channel) {
        if (holder.coverImage != null && channel != null && StringUtils.hasText(channel.getPic())) {
            holder.coverImage.setImageURI(channel.getPic());
        }
    }

    /**
     * A live cell's state: live (1) shows the live mark and the audience, a finished one (2) its
     * length; any other state hides both.
     */
    public static void bindLiveState(Context context, ImageView stateView, TextView timeView, TextView audienceView,
                                     int liveStatus, long finishTime, int length, int audience, boolean large) {
        setLiveStatus(liveStatus, stateView);
        if (audienceView != null) {
            audienceView.setText(StringUtils.getNumberFormat(audience));
            audienceView.setVisibility(liveStatus == 1 ? View.VISIBLE : View.GONE);
        }
        if (timeView != null) {
            timeView.setText(TimeUtils.formatDuration(length * 1000, false));
            timeView.setVisibility(liveStatus == 2 ? View.VISIBLE : View.GONE);
        }
    }
}

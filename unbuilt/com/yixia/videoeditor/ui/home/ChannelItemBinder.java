package com.yixia.videoeditor.ui.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.po.POChannel;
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

    /** The topic line: hidden without a topic, else the topic text on the given background and alpha. */
    public static void bindTopic(Context context, String topic, TextView topicView, View.OnClickListener listener,
                                 View topicLayout, int backgroundRes, float alpha) {
        if (StringUtils.isEmpty(topic)) {
            topicLayout.setVisibility(View.GONE);
            return;
        }
        topicLayout.setVisibility(View.VISIBLE);
        topicView.setText(topic);
        topicView.setBackgroundResource(backgroundRes);
        topicView.setAlpha(alpha);
        topicView.setOnClickListener(listener);
    }

    /** The comment count; none shows no number. */
    public static void bindCommentCount(Context context, TextView countView, int count) {
        countView.setText(count > 0 ? StringUtils.formatCount(count) : "");
    }

    /** The like icon (filled when the user liked it, selfmark 6) and the like count. */
    public static void bindLikeCount(Context context, ImageView likeIcon, TextView countView, POChannel channel) {
        likeIcon.setImageResource(channel.isGood() ? R.drawable.new_feed_like_clicked : R.drawable.new_feed_like_default);
        countView.setText(channel.like_count > 0 ? StringUtils.formatCount(channel.like_count) : "");
    }
}

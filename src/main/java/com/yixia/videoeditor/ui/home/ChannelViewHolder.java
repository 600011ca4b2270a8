package com.yixia.videoeditor.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;

/**
 * The views of one video row of a waterfall list (layout waterfall_channel_item): its cover and
 * title, and the recommend button and badge a topic's host uses; a live room's row
 * (item_direct_small) also has the host's avatar and name, the room's type and state icons, its
 * viewer and like counts, and the box the row's spacing is set on. A view a layout lacks stays null.
 */
public class ChannelViewHolder {

    public SimpleDraweeView coverView;
    public TextView titleView;
    public View recommendButton;
    public View recommendLayout;
    public TextView recommendText;
    public ImageView recommendBadge;
    public SimpleDraweeView avatarImage;
    public TextView nicknameView;
    public ImageView typeIcon;
    public ImageView stateIcon;
    public TextView countView;
    public TextView likeCountView;
    public View container;
    /** the row's info under the cover (video_item_small) */
    public View infoView;
    /** FragmentFeed's cells (video_item_small, video_single_item_small): the type label, the likes line,
     * the coloured mask and title over the cover, an ad's bar, the description, a live mark, the
     * author header and action bar of the single column, and the author's avatar. */
    public TextView tagLabel;
    public View statsLayout;
    public View coverMask;
    public TextView coverTitle;
    public View adLayout;
    public TextView adTitle;
    public TextView adButton;
    public View descLayout;
    public View liveLayout;
    public ImageView liveStatus;
    public View headerLayout;
    public View actionLayout;
    public View userLayout;
    public View actionButton;
    public View commentButton;
    public TextView commentText;
    public View icon;
    /** a finished live room's length (FragmentLive) */
    public TextView liveTimeView;
    /** A user page's cells (FragmentMyPage): the delete button of a forward, the status mark (hot, reward,
     * top), the channel name, the forward and share bars, the extra line, and a reward's box with its
     * bonus, video count and text. */
    public View deleteButton;
    public ImageView statusView;
    public TextView channelName;
    public View forwardLayout;
    public View shareLayout;
    public View extraLayout;
    public View rewardLayout;
    public TextView rewardAccountText;
    public TextView rewardAllText;
    public TextView rewardDescText;

    public ChannelViewHolder(View view) {
        coverView = (SimpleDraweeView) view.findViewById(R.id.channel_cover);
        titleView = (TextView) view.findViewById(R.id.channel_title);
        recommendButton = view.findViewById(R.id.recommend_button);
        recommendLayout = view.findViewById(R.id.recommend_layout);
        recommendText = (TextView) view.findViewById(R.id.recommend_text);
        recommendBadge = (ImageView) view.findViewById(R.id.recommend_badge);
        avatarImage = (SimpleDraweeView) view.findViewById(R.id.channel_avatar);
        nicknameView = (TextView) view.findViewById(R.id.channel_nickname);
        typeIcon = (ImageView) view.findViewById(R.id.channel_type_icon);
        stateIcon = (ImageView) view.findViewById(R.id.channel_state_icon);
        countView = (TextView) view.findViewById(R.id.channel_count);
        likeCountView = (TextView) view.findViewById(R.id.channel_like_count);
        container = view.findViewById(R.id.channel_container);
        infoView = view.findViewById(R.id.channel_info);
        tagLabel = (TextView) view.findViewById(R.id.tag_label);
        statsLayout = view.findViewById(R.id.channel_stats);
        coverMask = view.findViewById(R.id.cover_mask);
        coverTitle = (TextView) view.findViewById(R.id.cover_title);
        adLayout = view.findViewById(R.id.ad_layout);
        adTitle = (TextView) view.findViewById(R.id.ad_title);
        adButton = (TextView) view.findViewById(R.id.ad_button);
        descLayout = view.findViewById(R.id.desc_layout);
        liveLayout = view.findViewById(R.id.live_layout);
        liveStatus = (ImageView) view.findViewById(R.id.live_status);
        headerLayout = view.findViewById(R.id.header_layout);
        actionLayout = view.findViewById(R.id.action_layout);
        userLayout = view.findViewById(R.id.user_layout);
        actionButton = view.findViewById(R.id.action_button);
        commentButton = view.findViewById(R.id.comment_button);
        commentText = (TextView) view.findViewById(R.id.comment_text);
        icon = view.findViewById(R.id.icon);
        liveTimeView = (TextView) view.findViewById(R.id.channel_live_time);
        deleteButton = view.findViewById(R.id.channel_delete);
        statusView = (ImageView) view.findViewById(R.id.channel_status);
        channelName = (TextView) view.findViewById(R.id.channel_name);
        forwardLayout = view.findViewById(R.id.forward_layout);
        shareLayout = view.findViewById(R.id.share_layout);
        extraLayout = view.findViewById(R.id.extra_layout);
        rewardLayout = view.findViewById(R.id.reward_layout);
        rewardAccountText = (TextView) view.findViewById(R.id.reward_account);
        rewardAllText = (TextView) view.findViewById(R.id.reward_all);
        rewardDescText = (TextView) view.findViewById(R.id.reward_desc);
    }

    /** Shows channel's cover and title. */
    public void bind(POChannel channel) {
        if (channel == null) {
            return;
        }
        String pic = channel.getPic();
        if (pic != null && pic.length() > 0) {
            coverView.setImageURI(pic);
        }
        titleView.setText(channel.ftitle != null && channel.ftitle.length() > 0 ? channel.ftitle : channel.title);
    }
}

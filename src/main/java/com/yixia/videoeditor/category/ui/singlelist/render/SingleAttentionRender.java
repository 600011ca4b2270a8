/*
 * Renders a video from a followed feed. The item is either an ordinary post or a repost, which is
 * marked by channel type "forward". It reuses the base video row and adds a ForwardHolder for the
 * reposting user's line, plus one ripple holder that takes every tap. fitDatas lets the base class
 * bind the row, then fill sets the title, repost block, padding and author strip according to the
 * type. bindChannel shows a follow button in the author strip for reposts and a finish time for
 * ordinary posts.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.message.ui.MessageListFragment;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POForward;
import com.yixia.videoeditor.ui.emoticon.DraftTitleFormatter;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.base.FollowResultListener;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.widget.ripple.RippleEffect;

/**
 * 关注的推荐视频
 */
public class SingleAttentionRender extends SingleBaseVideoRender {

    private MessageListFragment.ForwardHolder attentionHolder;
    private View rippleHolder;


    public SingleAttentionRender(Context context, int type, int itemWidth, ListAdapter listAdapter, ListRenderConfig config) {
        super(context, type, itemWidth, listAdapter, config);
        // Must be set before getConvertView calls initPlayViewHolder, which passes this flag to
        // the ChannelPlayClickListener it creates.
        autoPlayEnabled = false;
    }

    @Override
    public View getConvertView() {
        // Inflated before initPlayViewHolder and the ForwardHolder are built, since both look up
        // their views in convertView.
        convertView = LayoutInflater.from(getContext()).inflate(R.layout.attention_item_play, null);
        initPlayViewHolder();
        attentionHolder = new MessageListFragment.ForwardHolder(convertView);
        rippleHolder = convertView.findViewById(R.id.list_ripple_holder);
        return super.getConvertView();
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        // Runs after the base binding, so its title, visibility and padding choices replace the
        // base ones.
        fill(position);
        RippleEffect.apply(rippleHolder);
    }

    @Override
    public void fitEvents(int position) {
        super.fitEvents(position);

        // Setting a null listener keeps a view clickable, so setClickable(false) follows; that
        // leaves the ripple holder, with the shared list listener, as the only view that reacts to
        // taps.
        playViewHolder.titleView.setTextSize(17);
        checkNotNullAndSetListener(playViewHolder.titleView, null);
        checkNotNullAndSetListener(playViewHolder.clickView, null);
        checkNotNullAndSetListener(infoHolder.headerView,null);

        playViewHolder.titleView.setClickable(false);
        playViewHolder.clickView.setClickable(false);
        infoHolder.headerView.setClickable(false);

        rippleHolder.setOnClickListener(listCallback.getClickListener());
    }

    public void fill(int position){
        // The position tag lets the shared click listener find the tapped row.
        rippleHolder.setTag(position);
        POChannel channel = getItemChannel(position);
        playViewHolder.bindChannel(channel);

        playViewHolder.coverView.setVisibility(View.VISIBLE);
        if (playViewHolder != null) {
            if (channel != null) {

                bindChannel(channel);
                // ftitle is preferred over title. For example, an empty ftitle with title "Trip"
                // shows "Trip", and if both are empty the title view is hidden.
                String title = "";
                if (StringUtils.isNotEmpty(channel.ftitle)) {
                    title = channel.ftitle;
                } else if (StringUtils.isNotEmpty(channel.title)) {
                    title = channel.title;
                }
                if (StringUtils.isBlank(title)) {
                    playViewHolder.titleView.setVisibility(View.GONE);
                } else {
                    playViewHolder.titleView.setVisibility(View.VISIBLE);
                    CharSequence mTitle = DraftTitleFormatter.format(context, title);
                    playViewHolder.titleView.setText(mTitle.toString());
                }

                if (getItemChannel(position).type.equals("forward")) {

                    POForward forward = channel.forward;

                    //如果是转发的样式，小黑板是灰色的
                    authorHolder.backgroundView.setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));

                    attentionHolder.container.setVisibility(View.VISIBLE);

                    if (forward != null && forward.user != null) {
                        CharSequence forwardTitle = DraftTitleFormatter.format(getContext(), forward.forwardText);
                        // The repost text is wrapped in a font tag, so Html.fromHtml draws it in
                        // its own colour after the "nickname | time" and repost-word prefix built
                        // below.
                        String hm = "<font color=\"#23232b\">" + forwardTitle + "</font>";

                        String descStr = forward.user.nickname + " | "
                                + TimeUtils.formatTime(forward.forwardTime, context) + context.getString(R.string.repost) + "   "
                                + hm;

                        attentionHolder.textView.setText(Html.fromHtml(descStr));

                        ImageLoader.display(attentionHolder.avatarView, Uri.parse(forward.user.icon));
                        VerifiedBadgeUtils.setVerifiedIcon(attentionHolder.badgeView, forward.user.talent_v, forward.user.sinaV);

                        // Subtitle and tag are hidden only when a reposting user is present; the
                        // other branch does not touch the tag.
                        playViewHolder.subtitleView.setVisibility(View.GONE);
                        playViewHolder.tagView.setVisibility(View.GONE);
                    }

                    int paddingLR = DensityUtils.dp2px(getContext(), 15);
                    int paddingTop = DensityUtils.dp2px(getContext(), 5);
                    int paddingBottom = DensityUtils.dp2px(getContext(), 10);
                    // Reposts give the title 15dp of side padding and 10dp top and bottom padding;
                    // ordinary posts below get the same sides and top but no bottom padding.
                    playViewHolder.titleView.setPadding(paddingLR, paddingBottom, paddingLR, paddingBottom);

                } else {
                    int paddingLR = DensityUtils.dp2px(getContext(), 15);
                    int paddingTop = DensityUtils.dp2px(getContext(), 5);
                    int paddingBottom = DensityUtils.dp2px(getContext(), 10);
                    playViewHolder.titleView.setPadding(paddingLR, paddingBottom, paddingLR, 0);
                    // Ordinary posts hide the repost block, keep the author strip visible and set
                    // the subtitle to grey.
                    attentionHolder.container.setVisibility(View.GONE);
                    authorHolder.backgroundView.setVisibility(View.VISIBLE);
                    playViewHolder.subtitleView.setTextColor(getResources().getColor(R.color.color_666666));
                }
            }
        }
    }

    /**
     * Called from fill only with a non-null channel; the channel type decides between a follow
     * button and a time.
     */
    protected void bindChannel(final POChannel channel) {
        if (channel.type.equals("forward")) {
            authorHolder.timeView.setVisibility(View.GONE);
            FollowButtonHelper.bindFollow(context, new FollowResultListener() {
                @Override
                public void onResult(int source, int relation, Object object, String info) {

                    // The callback stores the new relation on the channel, so the row shows it
                    // again when it is bound later.
                    channel.relation = (Integer) object;
                    FollowButtonHelper.showRelation(context, authorHolder.followView, (Integer) object, info);
                }
            }, authorHolder.followView, channel, channel.suid);

            //if mine don't show follow button
            String csuid = channel.suid;
            String suid = VideoApplication.getSuid();
            // Both ids must be non-empty for the comparison, so a missing current-user id keeps
            // the follow button visible.
            if (StringUtils.isNotEmpty(csuid) && StringUtils.isNotEmpty(suid) && csuid.equals(suid)) {
                authorHolder.followView.setVisibility(View.GONE);
            }
        } else {
            authorHolder.followView.setVisibility(View.GONE);
            //媒体视频，显示时间
            String time = TimeUtils.formatTime(channel.ext_finish_time, context);
            authorHolder.timeView.setText(time);
        }
    }
}

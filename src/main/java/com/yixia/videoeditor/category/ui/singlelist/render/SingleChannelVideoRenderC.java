/*
 * Renders one row of a single-channel video list, showing either a channel video with its author,
 * player and action bar, or an SDK video ad in the same layout. getConvertView inflates the row
 * and builds view holders that all wrap the same convertView. fitEvents wires click handling, then
 * fitDatas binds the row's data, calls fill to set tags and visibility per feed type, and finally
 * calls layoutAniViews to place two narrow edge strips beside the player. When actionManager is
 * set, fitDatas uses followClickListener, which fitEvents creates, so fitEvents must run first.
 * The edge strips show only while the player is idle: they animate out when playback starts and
 * reappear when the player is released.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.category.holder.AdItemViewHolder;
import com.yixia.videoeditor.category.ui.AdBinder;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.category.ui.singlelist.ListTypeRender;
import com.yixia.videoeditor.category.ui.singlelist.debug.DebugInfoViewHolder;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.manager.ClickableListManager;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListEventCallback;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.category.views.MoreTextView;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.DeviceUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFeed;
import com.yixia.videoeditor.po.POGlobal;
import com.yixia.videoeditor.ui.home.ads.SdkADUtil;
import com.yixia.videoeditor.ui.view.ListActionHolder;
import com.yixia.videoeditor.videoplay.AdClickListener;
import com.yixia.videoeditor.videoplay.ChannelClickHandler;
import com.yixia.videoeditor.videoplay.ChannelPlayClickListener;
import com.yixia.videoeditor.videoplay.callback.ListDataProvider;
import com.yixia.videoeditor.videoplay.holder.ChannelBottomViewHolder;
import com.yixia.videoeditor.videoplay.holder.DarkItemViewHolder;
import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;
import com.yixia.videoeditor.videoplay.controller.MPVideoPlayerControllerStandard;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;
import com.yixia.videoeditor.videoplay.videoplayer.VideoPlayerItem;
import com.yixia.widget.ripple.RippleEffect;

public class SingleChannelVideoRenderC extends ListTypeRender {
    /**
     * Set only when the list manager is a ChannelListHelper; while it is null, fitEvents wires no
     * clicks and fitDatas installs no player callback.
     */
    protected ClickableListManager actionManager;
    /**
     * Built in initPlayViewHolder and stored as convertView's tag, so whoever reads that tag gets
     * this player holder rather than the other holders.
     */
    protected VideoPlayViewHolder playViewHolder;
    /**
     * These three handlers are recreated on every fitEvents call when actionManager is set, and
     * stay null otherwise; fitDatas binds them to the current row's channel.
     */
    protected AdClickListener adClickListener;
    protected ChannelPlayClickListener followClickListener;
    protected ChannelClickHandler channelClickHandler;

    /**
     * All four holders wrap views of the same convertView and are created in getConvertView, so
     * they are null until that method has run.
     */
    private DarkItemViewHolder userViewHolder;
    private ChannelBottomViewHolder channelViewHolder;
    private AdItemViewHolder adViewHolder;
    private DebugInfoViewHolder debugViewHolder;
    /**
     * Taken from actionManager in fitEvents and handed to followClickListener in fitDatas.
     */
    private ListActionHolder.ViewCallback actionCallback;

    private int maxRecommendLines;  // 本地配置推荐语的最大行数

    /**
     * Full-row touch target: it gets the ripple and the main item click, and is hidden for video
     * ads.
     */
    private View listRippleHolder;
    /**
     * Refreshed from actionManager in fitDatas just before fill reads it to show or hide the
     * vid/tag debug panel.
     */
    private boolean showDebugInfo;

    /**
     * Narrow strips placed at the left and right screen edges beside the player; layoutAniViews
     * sizes them and the player callbacks show or hide them.
     */
    private View leftAniView;
    private View rightAniView;

    /**
     * Resolves the list manager once, so the click wiring for every row depends on the manager
     * type at construction time.
     */
    public SingleChannelVideoRenderC(Context context, int pagerPosition,
                                     int imageHeight, ListAdapter listAdapter, ListRenderConfig renderConfig) {
        super(context, pagerPosition, imageHeight, listAdapter, renderConfig);

        ListManager listManager = getListManager();
        // Any other manager type leaves actionManager null, and all the click and player callbacks
        // below are then skipped.
        if (listManager != null && listManager instanceof ChannelListHelper) {
            actionManager = (ClickableListManager) listManager;
        }

        maxRecommendLines = POGlobal.getLocalRecommendTextViewMAXLines();
    }

    @Override
    public View getConvertView() {
        // convertView must be assigned before initPlayViewHolder, which looks up its child views
        // through this field.
        convertView = View.inflate(context, R.layout.categorynew_videolist_ctest_item, null);

        initPlayViewHolder();

        userViewHolder = new DarkItemViewHolder(convertView);
        channelViewHolder = new ChannelBottomViewHolder(convertView);
        adViewHolder = new AdItemViewHolder(convertView);
        debugViewHolder = new DebugInfoViewHolder(convertView);

        leftAniView = convertView.findViewById(R.id.leftAniView);
        rightAniView = convertView.findViewById(R.id.rightAniView);

        // The holders are built before delegating, so they exist by the time the base class hands
        // the view out.
        return super.getConvertView();
    }

    @Override
    public Context getContext() {
        return super.context;
    }

    /**
     * Shortcut used by fill to resolve the recommend-text colour.
     */
    public Resources getResources() {
        return context.getResources();
    }

    /**
     * 初始化播放视图holder
     */
    public void initPlayViewHolder() {
        playViewHolder = new VideoPlayViewHolder(convertView);

        // With no player view the controller is not attached, but the code below still reads
        // playViewHolder's text view and runs.
        playViewHolder.videoPlayer = (MPVideoPlayer) convertView.findViewById(R.id.videoplayer);
        if (playViewHolder.videoPlayer != null) {
            playViewHolder.initPlayer();
            // 构造player controller
            MPVideoPlayerControllerStandard controller = new MPVideoPlayerControllerStandard(this.context);
            playViewHolder.setController(controller);
        } else {
            Log.e("kpl", "fill error current video player find error.");
        }

        listRippleHolder = convertView.findViewById(R.id.list_ripple_holder);

        // Text is cut at the end; MoreTextView gets the locally configured line limit and its own
        // ellipsis string, and any other view type is capped at 2 lines.
        playViewHolder.recommendTextView.setEllipsize(TextUtils.TruncateAt.END);
        if (playViewHolder.recommendTextView instanceof MoreTextView) {
            ((MoreTextView) playViewHolder.recommendTextView).setMaxLines(maxRecommendLines);
            ((MoreTextView) playViewHolder.recommendTextView).setEllipStr(context.getString(R.string.textview_ellipse));
        } else {
            playViewHolder.recommendTextView.setMaxLines(2);
        }

        // The play holder is stored as the row tag so that code holding the row view can reach its
        // player.
        convertView.setTag(playViewHolder);
    }

    /**
     * Sizes each strip to 15dp wide and as tall as the player, with the left strip at x=0 and the
     * right one at screenWidth minus 15dp. Example: on a 1080px screen where 15dp is 45px, the
     * right strip's left margin is 1035. The top margin is 15dp except in row 1 when the first
     * feed's position field equals "22", where it is 0; this matches the top padding that fill
     * applies to the same row.
     */
    private void layoutAniViews(int position) {
        if (position == 1) {
            if ("22".equals(((POFeed) adapter.getItem(0)).position)) {
                // measure(0, 0) passes an UNSPECIFIED spec, so the height is the player's
                // unconstrained height and does not wait for a layout pass.
                playViewHolder.videoPlayer.measure(0, 0);
                int vHeight = playViewHolder.videoPlayer.getMeasuredHeight();
                int screenWidth = DeviceUtils.getScreenWidth(context);
                int paddingDis = DensityUtils.dipToPx(15);

                // 重设容器

                RelativeLayout.LayoutParams leftLp = (RelativeLayout.LayoutParams) leftAniView.getLayoutParams();
                leftLp.setMargins(0, 0, 0, 0);
                leftLp.width = paddingDis;
                leftLp.height = vHeight;
                leftAniView.setLayoutParams(leftLp);

                RelativeLayout.LayoutParams rightLp = (RelativeLayout.LayoutParams) rightAniView.getLayoutParams();
                rightLp.setMargins(screenWidth - paddingDis, 0, 0, 0);
                rightLp.width = paddingDis;
                rightLp.height = vHeight;
                rightAniView.setLayoutParams(rightLp);

                // Strips are visible only while the player is idle, so a recycled row that is
                // already playing does not show them.
                if (playViewHolder.videoPlayer.isStateIdle()) {
                    leftAniView.setVisibility(View.VISIBLE);
                    rightAniView.setVisibility(View.VISIBLE);
                } else {
                    leftAniView.setVisibility(View.GONE);
                    rightAniView.setVisibility(View.GONE);
                }
            } else {
                playViewHolder.videoPlayer.measure(0, 0);
                int vHeight = playViewHolder.videoPlayer.getMeasuredHeight();
                int screenWidth = DeviceUtils.getScreenWidth(context);
                int paddingDis = DensityUtils.dipToPx(15);

                // 重设容器

                RelativeLayout.LayoutParams leftLp = (RelativeLayout.LayoutParams) leftAniView.getLayoutParams();
                leftLp.setMargins(0, paddingDis, 0, 0);
                leftLp.width = paddingDis;
                leftLp.height = vHeight;
                leftAniView.setLayoutParams(leftLp);

                RelativeLayout.LayoutParams rightLp = (RelativeLayout.LayoutParams) rightAniView.getLayoutParams();
                rightLp.setMargins(screenWidth - paddingDis, paddingDis, 0, 0);
                rightLp.width = paddingDis;
                rightLp.height = vHeight;
                rightAniView.setLayoutParams(rightLp);

                if (playViewHolder.videoPlayer.isStateIdle()) {
                    leftAniView.setVisibility(View.VISIBLE);
                    rightAniView.setVisibility(View.VISIBLE);
                } else {
                    leftAniView.setVisibility(View.GONE);
                    rightAniView.setVisibility(View.GONE);
                }
            }
        } else {
            playViewHolder.videoPlayer.measure(0, 0);
            int vHeight = playViewHolder.videoPlayer.getMeasuredHeight();
            int screenWidth = DeviceUtils.getScreenWidth(context);
            int paddingDis = DensityUtils.dipToPx(15);

            // 重设容器

            RelativeLayout.LayoutParams leftLp = (RelativeLayout.LayoutParams) leftAniView.getLayoutParams();
            leftLp.setMargins(0, paddingDis, 0, 0);
            leftLp.width = paddingDis;
            leftLp.height = vHeight;
            leftAniView.setLayoutParams(leftLp);

            RelativeLayout.LayoutParams rightLp = (RelativeLayout.LayoutParams) rightAniView.getLayoutParams();
            rightLp.setMargins(screenWidth - paddingDis, paddingDis, 0, 0);
            rightLp.width = paddingDis;
            rightLp.height = vHeight;
            rightAniView.setLayoutParams(rightLp);

            if (playViewHolder.videoPlayer.isStateIdle()) {
                leftAniView.setVisibility(View.VISIBLE);
                rightAniView.setVisibility(View.VISIBLE);
            } else {
                leftAniView.setVisibility(View.GONE);
                rightAniView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Gives each strip an exit animation whose end listener sets the strip to GONE; a strip that
     * is already hidden gets no animation.
     */
    private void animateOutAniViews() {
        Animation animOutLeft = AnimationUtils.loadAnimation(context, R.anim.listitem_left_out);
        animOutLeft.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                leftAniView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Attached with setAnimation rather than started directly, so the view runs it on its next
        // draw.
        if (leftAniView.getVisibility() == View.VISIBLE) {
            leftAniView.setAnimation(animOutLeft);
        }
        Animation animOutRight = AnimationUtils.loadAnimation(context, R.anim.listitem_right_out);
        animOutRight.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rightAniView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (rightAniView.getVisibility() == View.VISIBLE) {
            rightAniView.setAnimation(animOutRight);
        }
    }

    /**
     * Binds one row. The player callback, follow binding and debug flag are set only when
     * actionManager exists. fill then sets visibility per feed type, and layoutAniViews runs last
     * so it measures the player after fill has set its visibility.
     */
    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);

        RippleEffect.attach(listRippleHolder);
        // The position tag lets the shared click listener tell which row was tapped.
        listRippleHolder.setTag(position);

        POChannel currPOChannel = getItemChannel(position);
        playViewHolder.bindChannel(currPOChannel, position);
        if (actionManager != null) {
            // Replaced on every bind, so the callback always refers to this row's strips. On start
            // it hides the strips and then forwards to the manager; on release it only shows the
            // strips again and forwards nothing.
            playViewHolder.videoPlayer.setVideoPlayerListActionCallBack(new ListDataProvider() {

                @Override
                public void onPlayerStart(VideoPlayerItem videoPlayerItem, int position) {
                    animateOutAniViews();
                    actionManager.getPlayerListCallback().onPlayerStart(videoPlayerItem, position);
                }

                @Override
                public void onPlayerRelease(VideoPlayerItem videoPlayerItem, int position) {
                    leftAniView.setVisibility(View.VISIBLE);
                    rightAniView.setVisibility(View.VISIBLE);
                }
            });
            // followClickListener is not null-checked here; it exists only if fitEvents has
            // already run for this render.
            followClickListener.bind(currPOChannel, playViewHolder, position, actionManager.getPlaySource());
            // Must be read before fill, which uses it to choose whether the debug panel shows.
            showDebugInfo = actionManager.isShowDebugInfo();

            followClickListener.setViewCallback(actionCallback);
        }

        // Tags are set on the clickable views so that the one listener shared by all of them can
        // resolve the row.
        channelViewHolder.itemLayout.setTag(position);
        userViewHolder.avatarView.setTag(position);
        userViewHolder.userLayout.setTag(position);
        adViewHolder.adLayout.setTag(position);

        POFeed feed = (POFeed) adapter.getItem(position);
        playViewHolder.bindItem(feed);

        // channelClickHandler and adClickListener are only created in fitEvents when actionManager
        // is present, so they are bound only when they exist.
        if (channelClickHandler != null) {
            channelClickHandler.bind(channelViewHolder, currPOChannel, playViewHolder, false, true);
        }
        if (adClickListener != null) {
            adClickListener.bind(channelViewHolder, currPOChannel, playViewHolder);
        }

        fill(position);

        // 广告点击区域ripple效果
        RippleEffect.attach(adViewHolder.adLayout);

        // 下面添加流光动画
        layoutAniViews(position);
    }

    /**
     * Shares the manager's single click listener across the ad, avatar, nickname, user and channel
     * views; each view's tag, set in fill, tells it which row was clicked. Runs only when
     * actionManager is set.
     */
    @Override
    public void fitEvents(int position) {
        super.fitEvents(position);

        if (actionManager != null) {
            View.OnClickListener listener = actionManager.getClickListener();
            adViewHolder.adLayout.setOnClickListener(listener);
            userViewHolder.avatarView.setOnClickListener(listener);
            userViewHolder.nicknameView.setOnClickListener(listener);
            userViewHolder.userLayout.setOnClickListener(listener);
            channelViewHolder.itemLayout.setOnClickListener(listener);

            // New handler instances are created on each call and replace the previous ones in
            // these fields, which fitDatas then binds.
            followClickListener = new ChannelPlayClickListener(getContext(), true);
            channelClickHandler = new ChannelClickHandler(getContext());
            adClickListener = new AdClickListener(getContext());

            channelViewHolder.followButton.setOnClickListener(followClickListener);
            // Forwards to channelClickHandler, then hides the action tip once it has been tapped.
            channelViewHolder.channelActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    channelClickHandler.onClick(v);
                    channelViewHolder.actionTipView.setVisibility(View.GONE);
                }
            });

            // Assumes the manager also implements ListEventCallback; otherwise this cast throws.
            actionCallback = ((ListEventCallback) actionManager).getViewCallback();

            channelViewHolder.adButton.setOnClickListener(adClickListener);

            // Android's setOnClickListener marks a view clickable even when the listener is null,
            // so clickable is turned off afterwards so that taps on these areas are not consumed
            // by them.
            checkNotNullAndSetListener(playViewHolder.recommendTextView, null);
            checkNotNullAndSetListener(playViewHolder.contentView, null);
            checkNotNullAndSetListener(channelViewHolder.bottomLayout, null);

            playViewHolder.recommendTextView.setClickable(false);
            playViewHolder.contentView.setClickable(false);
            channelViewHolder.bottomLayout.setClickable(false);

            // Row taps hide the edge strips at once and then go through the shared listener,
            // tagged with the row position.
            listRippleHolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    leftAniView.setVisibility(View.GONE);
                    rightAniView.setVisibility(View.GONE);
                    actionManager.getClickListener().onClick(v);
                }
            });

            if (adViewHolder != null) {
                adViewHolder.sourceView.setOnClickListener(listener);
            }
            if (adViewHolder != null) {
                adViewHolder.iconView.setOnClickListener(listener);
            }
        }
    }

    /**
     * Sets position tags and padding, then switches on feed type: a channel shows the player,
     * author and bottom bar, and an SDK video ad shows the ad layout. Any other feed leaves
     * visibility as the previous bind set it.
     */
    public void fill(int position) {
        POFeed feed = (POFeed) adapter.getItem(position);
        playViewHolder.bindItem(feed);
        POChannel currPOChannel = getItemChannel(position);

        playViewHolder.videoLayout.setTag(position);
        playViewHolder.recommendTextView.setTag(position);

        channelViewHolder.itemLayout.setTag(position);
        channelViewHolder.bottomLayout.setTag(position);

        userViewHolder.userLayout.setTag(position);
        userViewHolder.avatarView.setTag(position);
        userViewHolder.nicknameView.setTag(position);

        playViewHolder.contentView.setTag(position);

        playViewHolder.actionView.setTag(position);

        adViewHolder.adLayout.setTag(position);
        adViewHolder.sourceView.setTag(position);
        adViewHolder.iconView.setTag(position);

        // Rows get 15dp top padding, except row 1 when the first feed's position field equals
        // "22", where the padding is 0, matching the zero top margin that layoutAniViews gives the
        // strips.
        if (position == 0) {
            channelViewHolder.rootLayout.setPadding(0, DensityUtils.dipToPx(15), 0, 0);
        } else if (position == 1) {
            if ("22".equals(((POFeed) adapter.getItem(0)).position)) {
                channelViewHolder.rootLayout.setPadding(0, 0, 0, 0);
            } else {
                channelViewHolder.rootLayout.setPadding(0, DensityUtils.dipToPx(15), 0, 0);
            }
        } else {
            channelViewHolder.rootLayout.setPadding(0, DensityUtils.dipToPx(15), 0, 0);
        }

        // Assumes feed.type is non-null; rows whose channel cannot be resolved do not enter this
        // branch.
        if (feed.type.equals("channel") && currPOChannel != null) {
            // debug用视频vid，启用标签
            if (showDebugInfo) {
                // Debug text shows the channel's debug vid and tag ids, prefixed with plain
                // labels.
                debugViewHolder.debugLayout.setVisibility(View.VISIBLE);
                debugViewHolder.vidText.setText("vid:" + currPOChannel.debugId);
                debugViewHolder.tagText.setText("tag_id:" + currPOChannel.debugTags);
            } else {
                debugViewHolder.debugLayout.setVisibility(View.GONE);
            }

            listRippleHolder.setVisibility(View.VISIBLE);
            playViewHolder.videoLayout.setVisibility(View.VISIBLE);

            playViewHolder.contentView.setVisibility(View.VISIBLE);

            // The ad area is explicitly hidden because a recycled row may last have shown an ad.
            adViewHolder.adLayout.setVisibility(View.GONE);

            channelViewHolder.bottomLayout.setVisibility(View.VISIBLE);

            // The badge reads feed.channel while the other fields use currPOChannel from
            // getItemChannel.
            VerifiedBadgeUtils.setVerifiedIcon(userViewHolder.badgeView, feed.channel.talentV, feed.channel.user_v);
            VerifiedBadgeUtils.setAvatar(currPOChannel.icon, userViewHolder.avatarView);
            VerifiedBadgeUtils.setNickname(getContext(), userViewHolder.nicknameView, currPOChannel);
            userViewHolder.playCountView.setText(StringUtils.getNumberFormat(currPOChannel.play_count));
            playViewHolder.recommendTextView.setVisibility(View.VISIBLE);

            // 动态文本设置
            VerifiedBadgeUtils.bindTitle(getContext(), playViewHolder.recommendTextView, currPOChannel);

            // Visibility is read after bindTitle so that spaceView reflects whatever state
            // bindTitle leaves the title in: the spacer shows only when the title is hidden.
            if (playViewHolder.recommendTextView.getVisibility() == View.VISIBLE) {
                channelViewHolder.spaceView.setVisibility(View.GONE);
            } else {
                channelViewHolder.spaceView.setVisibility(View.VISIBLE);
            }
            // Colour is reset on every bind so that recycled rows do not keep a previous colour.
            playViewHolder.recommendTextView.setTextColor(getResources().getColor(R.color.color_23232b));

            VerifiedBadgeUtils.setCommentCount(getContext(), channelViewHolder.commentCountView, currPOChannel.comment_count);
            // Right padding is 2dp when there are comments and 6dp when the count is zero or
            // negative.
            if (currPOChannel.comment_count > 0) {
                channelViewHolder.commentCountView.setPadding(DensityUtils.dipToPx(1), 0, DensityUtils.dipToPx(2), 0);
            } else {
                channelViewHolder.commentCountView.setPadding(DensityUtils.dipToPx(1), 0, DensityUtils.dipToPx(6), 0);
            }

            VerifiedBadgeUtils.setActionCount(getContext(), channelViewHolder.actionTipView, channelViewHolder.actionCountView, currPOChannel);

            // The tip is forced hidden after setActionCount, whatever that call set.
            channelViewHolder.actionTipView.setVisibility(View.GONE);

        } else if (feed.isOwnnerSdkAD() && feed.isVideo) {
            // Video ads reuse the player area, but the channel content, bottom bar and row ripple
            // are hidden so that taps go to the ad views.
            playViewHolder.videoLayout.setVisibility(View.VISIBLE);
            adViewHolder.titleView.setVisibility(View.VISIBLE);

            if (feed.isVideo) {
                playViewHolder.videoLayout.setVisibility(View.VISIBLE);
                playViewHolder.contentView.setVisibility(View.GONE);
                listRippleHolder.setVisibility(View.GONE);

                channelViewHolder.bottomLayout.setVisibility(View.GONE);

                adViewHolder.adLayout.setVisibility(View.VISIBLE);

                adViewHolder.actionButton.setVisibility(View.VISIBLE);

                adViewHolder.titleView.setText(feed.title);
                // Source label is fixed text, not taken from the feed.
                adViewHolder.sourceView.setText("悦视");

                // 设置广告图标
                if (feed != null && feed.user != null && StringUtils.isNotEmpty(feed.user.icon)) {
                    ImageLoader.displayImage(adViewHolder.iconView, feed.user.icon);
                } else {
                    // Falls back to the bundled ad head drawable when the feed has no user icon.
                    Uri uri = ImageLoader.getResourceUri(R.drawable.head_ad);
                    ImageLoader.display(adViewHolder.iconView, uri);
                }
                // Binds the ad's action view and button using the app's package info.
                AdBinder.bindAd(feed, adViewHolder.actionView, adViewHolder.actionButton, adViewHolder.sourceView, VideoApplication.loadPackageInfo());
                // Exposure is reported on every bind of this row, so scrolling an ad row back into
                // view reports it again.
                SdkADUtil.reportExposure(feed.poIdea);
            } else {
                listRippleHolder.setVisibility(View.VISIBLE);
            }

            // The ad spacer shows only when the title is hidden, mirroring the channel branch.
            if (adViewHolder.titleView.getVisibility() == View.VISIBLE) {
                adViewHolder.spaceView.setVisibility(View.GONE);
            } else {
                adViewHolder.spaceView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Null-tolerant setter; passing a null listener clears the click handler but leaves the view
     * clickable.
     */
    public void checkNotNullAndSetListener(View v, View.OnClickListener listener) {
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

}

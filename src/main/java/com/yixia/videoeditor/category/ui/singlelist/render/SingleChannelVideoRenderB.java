/*
 * Renders one channel video row, a variant with an avatar overlay (headerIconBg) placed over the
 * bottom-left of the player. The overlay is hidden while video plays and shown again when the
 * player is released. getConvertView inflates the row and builds the holders. fitEvents wires the
 * manager's click listener and creates new play, comment and share listeners. fitDatas tags the
 * views, installs a player callback that toggles the overlay and forwards start events to the
 * manager, and then calls fill. fill measures the player to place the overlay and switches between
 * channel and own-SDK ad content. When clickManager is set, fitEvents must run before fitDatas,
 * because fitDatas binds the listeners that fitEvents creates.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.category.holder.VideoAdHolder;
import com.yixia.videoeditor.category.ui.AdBinder;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.category.ui.singlelist.ListTypeRender;
import com.yixia.videoeditor.category.ui.singlelist.debug.DebugInfoViewHolder;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.manager.ClickableListManager;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListEventCallback;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.POFeed;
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

/**
 * 频道列表视频渲染样式B 播放视频的时候, 头像昵称区域退出
 */
public class SingleChannelVideoRenderB extends ListTypeRender {
    protected VideoPlayViewHolder playViewHolder;          //播放的视图
    protected ChannelPlayClickListener playClickListener;
    protected AdClickListener shareClickListener;
    protected ChannelClickHandler commentClickListener;
    protected ClickableListManager clickManager;           //可点击的列表管理者
    private DarkItemViewHolder infoHolder;
    private ChannelBottomViewHolder contentHolder;
    /**
     * Found in initPlayViewHolder; its layout params must be RelativeLayout.LayoutParams, because
     * fill casts them.
     */
    private View headerIconBg;
    private DebugInfoViewHolder tagHolder;
    /**
     * Holds the ad layout, labels and action view shown in ad mode.
     */
    private VideoAdHolder adHolder;

    /**
     * Copied from clickManager in fitDatas; it keeps its last value, false by default, when there
     * is no manager.
     */
    private boolean showTags;
    private View rippleHolder;
    private ListActionHolder.ViewCallback playerCallback;    //视频播放的回调

    /**
     * The manager is looked up once here; listeners are wired only when it is a ChannelListHelper.
     */
    public SingleChannelVideoRenderB(Context context, int id, int type, ListAdapter adapter, ListRenderConfig config) {
        super(context, id, type, adapter, config);
        ListManager iface = getListManager();
        if (iface != null && iface instanceof ChannelListHelper) {
            clickManager = (ClickableListManager) iface;
        }
    }

    @Override
    public View getConvertView() {
        // Uses a different row layout from the A variant; initPlayViewHolder must run first to set
        // playViewHolder, rippleHolder and headerIconBg.
        convertView = View.inflate(context, R.layout.categorynew_videolist_btest_item, null);
        initPlayViewHolder();
        infoHolder = new DarkItemViewHolder(convertView);
        contentHolder = new ChannelBottomViewHolder(convertView);
        adHolder = new VideoAdHolder(convertView);
        tagHolder = new DebugInfoViewHolder(convertView);
        return super.getConvertView();
    }

    @Override
    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }


    /**
     * Every clickable area shares the manager's listener, and the play, comment and share
     * listeners are created again on each call.
     */
    @Override
    public void fitEvents(int position) {
        super.fitEvents(position);
        if (clickManager != null) {
            View.OnClickListener onClick = clickManager.getClickListener();
            adHolder.adLayout.setOnClickListener(onClick);
            infoHolder.avatarImage.setOnClickListener(onClick);
            infoHolder.nicknameText.setOnClickListener(onClick);
            infoHolder.itemLayout.setOnClickListener(onClick);
            contentHolder.clickArea.setOnClickListener(onClick);

            playClickListener = new ChannelPlayClickListener(getContext(), true);
            commentClickListener = new ChannelClickHandler(getContext());
            shareClickListener = new AdClickListener(getContext());
            contentHolder.playButton.setOnClickListener(playClickListener);
            contentHolder.commentButton.setOnClickListener(commentClickListener);
            contentHolder.shareButton.setOnClickListener(shareClickListener);
            playViewHolder.titleText.setOnClickListener(onClick);  //标题点击

            // Android's setOnClickListener marks a view clickable even with a null listener, so
            // setClickable(false) follows to let touches on the title, user info and bottom layout
            // reach the parent views.
            checkNotNullAndSetListener(playViewHolder.titleText, null);
            checkNotNullAndSetListener(playViewHolder.userInfoView, null);
            checkNotNullAndSetListener(contentHolder.bottomLayout, null);
            playViewHolder.titleText.setClickable(false);
            playViewHolder.userInfoView.setClickable(false);
            contentHolder.bottomLayout.setClickable(false);
            // The ripple holder receives the same manager listener.
            rippleHolder.setOnClickListener(clickManager.getClickListener());

            if (adHolder != null) {
                adHolder.adActionView.setOnClickListener(onClick);
            }
            if(adHolder!=null){
                adHolder.adActionView.setOnClickListener(onClick);
            }
        }

    }


    /**
     * Installs a player callback for this row, binds the play, comment and share listeners when a
     * manager exists, and then calls fill.
     */
    @Override
    public void fitDatas(final int position) {
        super.fitDatas(position);
        rippleHolder.setTag(position);
        RippleEffect.apply(rippleHolder);
        POChannel poChannel = getItemChannel(position);
        playViewHolder.bindChannel(poChannel, position);//根据连通得列表刷新播放视图数据
        if (clickManager != null) {
            // 视频播放打开和关闭的监听回调
            playViewHolder.videoPlayer.setVideoPlayerListActionCallBack(new ListDataProvider() {
                // Start hides the overlay and then forwards to the manager's list callback, so the
                // manager still sees each start.
                @Override
                public void onPlayerStart(VideoPlayerItem vi, int position) {
                    headerIconBg.setVisibility(View.GONE);
                    clickManager.getPlayerListCallback().onPlayerStart(vi, position);
                }

                // Release only shows the overlay again; this event is not forwarded to the
                // manager.
                @Override
                public void onPlayerRelease(VideoPlayerItem vi, int position) {
                    headerIconBg.setVisibility(View.VISIBLE);
                }
            });
            //将数据传递给控制器
            playClickListener.bind(poChannel, playViewHolder, position, clickManager.getPlaySource());
            showTags = clickManager.isShowDebugInfo();
            // The manager must also implement ListEventCallback, or this cast throws
            // ClassCastException.
            playerCallback = ((ListEventCallback) clickManager).getViewCallback();
            playClickListener.setViewCallback(playerCallback);
        }

        contentHolder.clickArea.setTag(position);
        infoHolder.avatarImage.setTag(position);
        adHolder.adActionView.setTag(position);
        infoHolder.itemLayout.setTag(position);
        adHolder.adLayout.setTag(position);
        // The adapter item must be a POFeed.
        POFeed feed = (POFeed) adapter.getItem(position);
        playViewHolder.bindItem(feed);  //将数据绑定到播放的viewholder上去
        if (clickManager != null) {
            commentClickListener.bind(contentHolder, poChannel, playViewHolder, true);
            shareClickListener.bind(contentHolder, poChannel, playViewHolder);//传递数据过去
        }
        // fill runs after the listeners are bound, and it places the overlay.
        fill(position);//标题的填充
        //水波纹效果
        RippleEffect.apply((adHolder.adLayout));
        playViewHolder.videoPlayer.setAbTestVisibleViews(View.VISIBLE);
    }


    /**
     * Tags the views with the position, places and shows or hides the overlay from the player's
     * measured height and state, sets the padding, and then fills channel or ad content. A feed of
     * any other kind keeps the previous visibilities.
     */
    public void fill(int position) {
        POFeed feed = (POFeed) adapter.getItem(position);
        playViewHolder.bindItem(feed);
        POChannel poChannel = getItemChannel(position);
        //将位置信息绑定到viewholder上去

        playViewHolder.playerLayout.setTag(position);//播放的视图
        playViewHolder.titleText.setTag(position);//标题
        contentHolder.clickArea.setTag(position);
        contentHolder.bottomLayout.setTag(position);
        infoHolder.itemLayout.setTag(position);
        infoHolder.avatarImage.setTag(position);//头像
        infoHolder.nicknameText.setTag(position);//昵称

        playViewHolder.userInfoView.setTag(position);
        playViewHolder.playView.setTag(position);

        adHolder.adLayout.setTag(position);

        // A MeasureSpec of 0 is UNSPECIFIED, so the player reports its natural height; that height
        // places the overlay near the player's bottom edge.
        playViewHolder.videoPlayer.measure(0, 0);
        int measuredHeight = playViewHolder.videoPlayer.getMeasuredHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerIconBg.getLayoutParams();
        // Uses the player's current state, so a rebound row whose video is playing keeps the
        // overlay hidden.
        if (playViewHolder.videoPlayer.isStateIdle()) {
            headerIconBg.setVisibility(View.VISIBLE);
        }else{
            headerIconBg.setVisibility(View.GONE);
        }

        //处理布局  在广告这里需要注意
        if (position == 0) {
            contentHolder.rootLayout.setPadding(0, 0, 0, 0);
            params.setMargins(DensityUtils.dipToPx(10), measuredHeight - DensityUtils.dipToPx(32), 0, 0);
        } else if (position == 1) {
            POFeed preFeed = (POFeed) adapter.getItem(0);
            if ("22".equals(preFeed.position)) {
                contentHolder.rootLayout.setPadding(0, 0, 0, 0);
                params.setMargins(DensityUtils.dipToPx(10), measuredHeight - DensityUtils.dipToPx(32), 0, 0);//同时调整头像浮层的位置
            } else {
                contentHolder.rootLayout.setPadding(0, DensityUtils.dipToPx(5), 0, 0);
                params.setMargins(DensityUtils.dipToPx(10), measuredHeight - DensityUtils.dipToPx(27), 0, 0);
            }
        } else {
            contentHolder.rootLayout.setPadding(0, DensityUtils.dipToPx(5), 0, 0);
            params.setMargins(DensityUtils.dipToPx(10), measuredHeight - DensityUtils.dipToPx(27), 0, 0);
        }

        // TextView.setTextSize(float) takes sp, so the title is 17sp.
        playViewHolder.titleText.setTextSize(17);

        // feed.type must be non-null, or equals throws. The channel branch shows the player, user
        // info and bottom bar and hides the ad layout.
        if (feed.type.equals("channel") && poChannel != null) {
            if (showTags) {
                tagHolder.debugLayout.setVisibility(View.VISIBLE);
                tagHolder.videoIdText.setText("vid:" + poChannel.debugId);
                tagHolder.tagIdText.setText("tag_id:" + poChannel.debugTags);
            } else {
                tagHolder.debugLayout.setVisibility(View.GONE);
            }

            playViewHolder.playerLayout.setVisibility(View.VISIBLE);
            playViewHolder.userInfoView.setVisibility(View.VISIBLE);
            adHolder.adLayout.setVisibility(View.GONE);
            contentHolder.bottomLayout.setVisibility(View.VISIBLE);

            VerifiedBadgeUtils.setAvatar((poChannel.icon), infoHolder.avatarImage);
            // The verified badge is updated only while the player is idle; during playback it
            // keeps its earlier state.
            if (playViewHolder.videoPlayer.isStateIdle()){
                VerifiedBadgeUtils.setVerifiedIcon(infoHolder.verifiedBadge,feed.channel.talentV,feed.channel.user_v);
            }

            // In this variant the nickname is written to the bottom bar's text view.
            VerifiedBadgeUtils.setNickname(getContext(), contentHolder.nicknameText, poChannel);//设置昵称

            infoHolder.playCountText.setText(StringUtils.getNumberFormat(poChannel.play_count));
            // The title is hidden in this variant, so the check below always makes the topic view
            // visible.
            playViewHolder.titleText.setVisibility(View.GONE);
            //标题不是空的时候，热门话题隐藏
            if (playViewHolder.titleText.getVisibility() == View.VISIBLE) {
                contentHolder.topicView.setVisibility(View.GONE);
            } else {
                contentHolder.topicView.setVisibility(View.VISIBLE);
            }

            playViewHolder.titleText.setTextColor(getResources().getColor(R.color.color_23232b));
            VerifiedBadgeUtils.setCommentCount(getContext(), contentHolder.commentCountText, poChannel.comment_count);//评论数

            VerifiedBadgeUtils.setLikeState(getContext(), contentHolder.likeIcon, contentHolder.likeCountText, poChannel);

        } else if (feed.isOwnnerSdkAD() && feed.isVideo) {
            //填充视频数据
            playViewHolder.playerLayout.setVisibility(View.VISIBLE);
            // The ad branch hides the verified badge, the user info and the bottom bar, and shows
            // the ad layout with its label.
            infoHolder.verifiedBadge.setVisibility(View.GONE);

            if (feed.isVideo) {
                playViewHolder.playerLayout.setVisibility(View.VISIBLE);
                playViewHolder.userInfoView.setVisibility(View.GONE);
                contentHolder.bottomLayout.setVisibility(View.GONE);
                adHolder.adLayout.setVisibility(View.VISIBLE);
                adHolder.adLabelView.setVisibility(View.VISIBLE);

                // The ad avatar goes into the info holder's avatar view: the user's icon when it
                // is non-empty, otherwise the bundled head_ad drawable.
                if (feed != null && feed.user != null && StringUtils.isNotEmpty(feed.user.icon)) {
                    //设置用户头像
                    ImageLoader.displayImage(infoHolder.avatarImage, feed.user.icon);
                } else {
                    //设置广告logo图标
                    Uri resUri = ImageLoader.getResourceUri(R.drawable.head_ad);
                    ImageLoader.display(infoHolder.avatarImage, resUri);
                }
                //绑定广告数据
                AdBinder.bindAd(feed, adHolder.adLabelView, adHolder.adSourceView, adHolder.adActionView, VideoApplication.loadPackageInfo());
                //上报曝光统计
                if (feed.isOwnnerSdkAD() && feed.poIdea != null) {
                    // Exposure is reported only when the feed has a poIdea, and the call is made
                    // on each bind of such a row.
                    SdkADUtil.reportExposure(feed.poIdea);
                }
            }
        }
    }

    /**
     * Besides the play holder, player controller and ripple holder, this looks up the overlay view
     * that fill and the player callback use.
     */
    public void initPlayViewHolder() {
        playViewHolder = new VideoPlayViewHolder(convertView);
        playViewHolder.videoPlayer = (MPVideoPlayer) convertView.findViewById(R.id.videoplayer);
        if (playViewHolder.videoPlayer != null) {
            playViewHolder.initPlayer();
            MPVideoPlayerControllerStandard playControllerView = new MPVideoPlayerControllerStandard(context); //视频播放时的页面
            playViewHolder.setController(playControllerView);
        }
        rippleHolder = convertView.findViewById(R.id.list_ripple_holder);
        headerIconBg = convertView.findViewById(R.id.user_header_icon_bg);

        playViewHolder.titleText.setEllipsize(TextUtils.TruncateAt.END);
        playViewHolder.titleText.setMaxLines(2);

        convertView.setTag(playViewHolder);  //播放的holder信息存在view里
    }

    /**
     * Sets the listener only when the view exists; passing null removes the view's current
     * listener.
     */
    public void checkNotNullAndSetListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }


}

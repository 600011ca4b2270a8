/*
 * Renders one channel video row, which can switch to an own-SDK video ad. getConvertView inflates
 * the row and builds the player, info, bottom, ad and debug holders. fitEvents attaches the list
 * manager's click listener and creates new play, comment and share listeners. fitDatas then tags
 * the views with the row position, binds the player and those listeners, and calls fill, which
 * picks channel or ad layout from the feed. clickManager is resolved once in the constructor; when
 * it is set, fitEvents must run before fitDatas, because fitDatas calls bind on the listeners that
 * fitEvents creates.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.category.holder.AdVideoHolder;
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
import com.yixia.videoeditor.videoplay.holder.ChannelBottomViewHolder;
import com.yixia.videoeditor.videoplay.holder.DarkItemViewHolder;
import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;
import com.yixia.videoeditor.videoplay.controller.MPVideoPlayerControllerStandard;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;
import com.yixia.widget.ripple.RippleEffect;

public class SingleChannelVideoRenderA extends ListTypeRender {
    /**
     * Built in initPlayViewHolder; it also serves as the row view's default tag.
     */
    protected VideoPlayViewHolder playViewHolder;          //播放的视图
    /**
     * Created again on every fitEvents call and bound in fitDatas; stays null when clickManager is
     * null.
     */
    protected ChannelPlayClickListener playClickListener;
    protected AdClickListener shareClickListener;
    protected ChannelClickHandler commentClickListener;
    /**
     * Non-null only when the list manager is a ChannelListHelper; every listener and callback step
     * below is skipped when it is null.
     */
    protected ClickableListManager clickManager;           //可点击的列表管理者
    private DarkItemViewHolder infoHolder;
    private ChannelBottomViewHolder contentHolder;
    private DebugInfoViewHolder tagHolder;
    private AdVideoHolder adHolder;
    /**
     * Copied from clickManager in fitDatas and read in fill; it keeps its last value, false by
     * default, when clickManager is null.
     */
    private boolean showTags;
    private View rippleHolder;
    private ListActionHolder.ViewCallback playerCallback;    //视频播放的回调
    /**
     * The manager is looked up once here, so a later change to the list manager is not picked up.
     */
    public SingleChannelVideoRenderA(Context context, int id, int type, ListAdapter adapter, ListRenderConfig config) {
        super(context, id, type, adapter, config);
        ListManager iface = getListManager();
        if (iface != null && iface instanceof ChannelListHelper) {
            clickManager = (ClickableListManager) iface;
        }
    }

    @Override
    public View getConvertView() {
        // initPlayViewHolder must run first, because it sets playViewHolder and rippleHolder,
        // which the rest of the class dereferences.
        convertView = View.inflate(context, R.layout.categorynew_videolist_item, null);
        initPlayViewHolder();
        infoHolder =new DarkItemViewHolder(convertView);
        contentHolder =new ChannelBottomViewHolder(convertView);
        adHolder = new AdVideoHolder(convertView);
        tagHolder = new DebugInfoViewHolder(convertView);
        return super.getConvertView();
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * Used by fill to resolve the title colour.
     */
    public Resources getResources() {
        return context.getResources();
    }


    /**
     * Every clickable area shares the manager's listener; the listener tells rows apart by the
     * position tags set in fitDatas and fill.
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

            // New listener instances replace the previous ones on each call, and fitDatas binds
            // the current item to these instances.
            playClickListener = new ChannelPlayClickListener(getContext(), true);
            commentClickListener = new ChannelClickHandler(getContext());
            shareClickListener = new AdClickListener(getContext());
            contentHolder.playButton.setOnClickListener(playClickListener);
            contentHolder.commentButton.setOnClickListener(commentClickListener);
            contentHolder.shareButton.setOnClickListener(shareClickListener);
            playViewHolder.titleText.setOnClickListener(onClick);  //标题点击

            // Clears the listeners on the title, the user info and the bottom layout. Android's
            // setOnClickListener marks a view clickable even with a null listener, so
            // setClickable(false) follows to let touches reach the parent views.
            checkNotNullAndSetListener(playViewHolder.titleText, null);
            checkNotNullAndSetListener(playViewHolder.userInfoView, null);
            checkNotNullAndSetListener(contentHolder.bottomLayout, null);
            playViewHolder.titleText.setClickable(false);
            playViewHolder.userInfoView.setClickable(false);
            contentHolder.bottomLayout.setClickable(false);
            // The ripple holder receives the same manager listener as the other areas.
            rippleHolder.setOnClickListener(clickManager.getClickListener());

            if (adHolder != null) {
                adHolder.adActionView.setOnClickListener(onClick);
            }
            if(adHolder!=null){
                adHolder.adAvatarImage.setOnClickListener(onClick);
            }
        }

    }


    /**
     * Writes the position tags, binds the channel to the player, and then hands the player
     * callback, play source and view callback to the play listener.
     */
    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        rippleHolder.setTag(position);
        adHolder.adActionView.setTag(position);
        adHolder.adAvatarImage.setTag(position);
        POChannel poChannel = getItemChannel(position);
        playViewHolder.bindChannel(poChannel, position);//根据连通得列表刷新播放视图数据
        if (clickManager != null) {
            // The player reports list actions straight to the manager's callback.
            playViewHolder.videoPlayer.setVideoPlayerListActionCallBack(clickManager.getPlayerListCallback());
            //将数据传递给控制器
            playClickListener.bind(poChannel, playViewHolder, position, clickManager.getPlaySource());
            // The manager must also implement ListEventCallback, or this cast throws
            // ClassCastException.
            playerCallback = ((ListEventCallback) clickManager).getViewCallback();
            playClickListener.setViewCallback(playerCallback);
            showTags = clickManager.isShowDebugInfo();
        }
        contentHolder.clickArea.setTag(position);
        infoHolder.avatarImage.setTag(position);
        infoHolder.itemLayout.setTag(position);
        adHolder.adLayout.setTag(position);
        // The adapter item must be a POFeed.
        POFeed feed = (POFeed) adapter.getItem(position);
        playViewHolder.bindItem(feed);  //将数据绑定到播放的viewholder上去
        if (clickManager != null) {
            commentClickListener.bind(contentHolder, poChannel, playViewHolder, true);
            shareClickListener.bind(contentHolder, poChannel, playViewHolder);//传递数据过去
        }
        // Fill runs after the listeners are bound, so the final visibilities come from fill.
        fill(position);//标题的填充
        //水波纹效果
        RippleEffect.apply(rippleHolder);
        // The ripple is applied on every bind, not once per inflated row.
        RippleEffect.apply(infoHolder.itemLayout);
        RippleEffect.apply(adHolder.adLayout);
    }

    /**
     * Sets the top padding from the row position, then shows channel content or an own-SDK video
     * ad. A feed of any other kind leaves the visibilities as the previous bind left them.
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

        //处理布局  在广告这里需要注意
        if (position == 0) {
            contentHolder.rootLayout.setPadding(0, 0, 0, 0);
        } else if (position == 1) {
            POFeed preFeed = (POFeed) adapter.getItem(0);
            if ("22".equals(preFeed.position)) {
                contentHolder.rootLayout.setPadding(0, 0, 0, 0);
            } else {
                contentHolder.rootLayout.setPadding(0, DensityUtils.dipToPx(5), 0, 0);
            }
        } else {
            contentHolder.rootLayout.setPadding(0, DensityUtils.dipToPx(5), 0, 0);
        }

        // TextView.setTextSize(float) takes sp, so the title is 17sp.
        playViewHolder.titleText.setTextSize(17);

        // feed.type must be non-null, or equals throws. The channel branch shows the player, user
        // info and bottom bar and hides the ad layout.
        if (feed.type.equals("channel") && poChannel != null) {
            // The vid and tag_id debug lines appear only when the manager asks for debug info.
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

            // The badge reads feed.channel, so it must be non-null, while the rest of the branch
            // reads poChannel from getItemChannel.
            VerifiedBadgeUtils.setVerifiedIcon(infoHolder.verifiedBadge,feed.channel.talentV,feed.channel.user_v);
            VerifiedBadgeUtils.setAvatar((poChannel.icon), infoHolder.avatarImage);
            VerifiedBadgeUtils.setNickname(getContext(), infoHolder.nicknameText, poChannel);//设置昵称

            infoHolder.playCountText.setText(StringUtils.getNumberFormat(poChannel.play_count));
            playViewHolder.titleText.setVisibility(View.VISIBLE);

            VerifiedBadgeUtils.bindTitle(getContext(), playViewHolder.titleText, poChannel);
            //标题不是空的时候，热门话题隐藏
            if (playViewHolder.titleText.getVisibility() == View.VISIBLE) {
                contentHolder.topicView.setVisibility(View.GONE);
            } else {
                contentHolder.topicView.setVisibility(View.VISIBLE);
            }

            playViewHolder.titleText.setTextColor(getResources().getColor(R.color.color_23232b));
            VerifiedBadgeUtils.setCommentCount(getContext(), contentHolder.commentCountText, poChannel.comment_count);//评论数

            VerifiedBadgeUtils.setLikeState(getContext(), contentHolder.likeIcon, contentHolder.likeCountText, poChannel);

        }
        else if (feed.isOwnnerSdkAD()&&feed.isVideo) {
            //填充视频数据
            playViewHolder.playerLayout.setVisibility(View.VISIBLE);
            // The ad branch hides user info and the bottom bar and shows the ad layout with the
            // feed title.
            adHolder.adTitleText.setVisibility(View.VISIBLE);

            if (feed.isVideo) {
                playViewHolder.playerLayout.setVisibility(View.VISIBLE);
                playViewHolder.userInfoView.setVisibility(View.GONE);
                contentHolder.bottomLayout.setVisibility(View.GONE);
                adHolder.adLayout.setVisibility(View.VISIBLE);
                adHolder.adLabelView.setVisibility(View.VISIBLE);
                adHolder.adTitleText.setText(feed.title);
                // Uses the user's icon when it is non-empty; otherwise shows the bundled head_ad
                // drawable.
                if (feed != null && feed.user != null && StringUtils.isNotEmpty(feed.user.icon)) {
                    //设置用户头像
                    ImageLoader.displayImage(adHolder.adAvatarImage, feed.user.icon);
                } else {
                    //设置广告logo图标
                    Uri resUri = ImageLoader.getResourceUri(R.drawable.head_ad);
                    ImageLoader.display(adHolder.adAvatarImage, resUri);
                }
                //绑定广告数据
                AdBinder.bindAd(feed, adHolder.adLabelView, adHolder.adSourceView, adHolder.adActionView, VideoApplication.loadPackageInfo());
                //上报曝光统计
                SdkADUtil.reportExposure(feed.poIdea);
            }

            // The ad spacer's visibility is the opposite of the ad title's.
            if (adHolder.adTitleText.getVisibility() == View.VISIBLE) {
                adHolder.adSpaceView.setVisibility(View.GONE);
            } else {
                adHolder.adSpaceView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the play holder and, when the layout has a player, initialises it and attaches a
     * standard controller. The title is limited to 2 lines with an ellipsis at the end, and the
     * holder is stored as the row view's default tag.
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

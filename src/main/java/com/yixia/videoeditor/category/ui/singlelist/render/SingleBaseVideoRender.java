/*
 * Base class for single-column video rows that combine a player holder, an author strip holder and
 * a bottom info holder over one inflated view. A subclass inflates convertView, calls
 * initPlayViewHolder to build the holders and three click handlers, and then returns
 * super.getConvertView. fitDatas binds the item's POChannel to every holder and tags views with
 * the row position. fitEvents attaches the ChannelListHelper's shared click listener, when there
 * is one, to those tagged views, and attaches each handler to its own view. Subclasses call these
 * and then override titles, visibility or listeners.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.category.ui.singlelist.ListRenderConfig;
import com.yixia.videoeditor.category.ui.singlelist.ListTypeRender;
import com.yixia.videoeditor.category.ui.singlelist.manager.ChannelListHelper;
import com.yixia.videoeditor.category.ui.singlelist.manager.ListManager;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.StringUtils;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.videoplay.AdClickListener;
import com.yixia.videoeditor.videoplay.ChannelClickHandler;
import com.yixia.videoeditor.videoplay.ChannelPlayClickListener;
import com.yixia.videoeditor.videoplay.holder.ChannelBottomViewHolder;
import com.yixia.videoeditor.videoplay.holder.DarkItemViewHolder;
import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;
import com.yixia.videoeditor.videoplay.controller.MPVideoPlayerControllerStandard;
import com.yixia.videoeditor.videoplay.controller.PlayerController;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;
import com.yixia.widget.ripple.RippleEffect;

/**
 * 视频渲染基类
 */
public abstract class SingleBaseVideoRender extends ListTypeRender {

    protected VideoPlayViewHolder playViewHolder;
    protected ChannelBottomViewHolder infoHolder;
    protected DarkItemViewHolder authorHolder;
    protected ChannelClickHandler clickHandler;
    protected ChannelPlayClickListener statsHandler;
    protected AdClickListener actionHandler;
    /**
     * Read by initPlayViewHolder, so a subclass must change it before getConvertView runs.
     */
    protected boolean autoPlayEnabled = true;
    /**
     * Set only when the list manager is a ChannelListHelper; when null, no shared click listener
     * is attached and statsHandler gets no position listener.
     */
    protected ChannelListHelper listCallback;

    public SingleBaseVideoRender(Context context, int type, int itemWidth, ListAdapter listAdapter, ListRenderConfig config) {
        super(context, type, itemWidth, listAdapter, config);

        ListManager listManager = getListManager();
        if (listManager != null) {
            if (listManager instanceof ChannelListHelper) {
                this.listCallback = (ChannelListHelper) listManager;
            }
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }

    /**
     * Needs convertView already inflated, because every holder below looks up its views in it.
     */
    public void initPlayViewHolder() {
        //初始化播放器
        playViewHolder = new VideoPlayViewHolder(convertView);
        playViewHolder.videoPlayer = (MPVideoPlayer) convertView.findViewById(R.id.videoplayer);

        // Layouts without a video player skip player setup and the controller.
        if (playViewHolder.videoPlayer != null) {
            playViewHolder.initPlayer();
            //单播放控制类
            PlayerController vpc = new MPVideoPlayerControllerStandard(context);
            playViewHolder.setController(vpc);
        }

        authorHolder = new DarkItemViewHolder(convertView);
        infoHolder = new ChannelBottomViewHolder(convertView);

        playViewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        playViewHolder.titleView.setMaxLines(2);

        // New handlers are created for each inflated view, and statsHandler takes the value of
        // autoPlayEnabled at this moment.
        statsHandler = new ChannelPlayClickListener(context, autoPlayEnabled);
        clickHandler = new ChannelClickHandler(context);
        actionHandler = new AdClickListener(context);

        //设定
        convertView.setTag(playViewHolder);
    }

    @Override
    public void fitDatas(int position) {
        super.fitDatas(position);
        //数据绑定
        playViewHolder.bindChannel(getItemChannel(position), position);

        //视频点击事件
        ListManager listManager = getListManager();
        if (listManager != null) {
            if (listManager instanceof ChannelListHelper) {
                // Only a ChannelListHelper manager gives the player a list action callback.
                playViewHolder.videoPlayer.setVideoPlayerListActionCallBack(((ChannelListHelper) listManager).getDataProvider());
            }
        }

        //设置数据
        POChannel channel = getItemChannel(position);

        //点击操作
        clickHandler.bind(infoHolder, channel, playViewHolder, true);
        actionHandler.bind(infoHolder, channel, playViewHolder);
        if (listCallback != null) {
            // The position listener is bound only when a ChannelListHelper is present.
            statsHandler.bind(channel, playViewHolder, position, listCallback.getPositionListener());
        }

        // These position tags let the one shared click listener find the row's item.
        checkNotNullAndSetTag(infoHolder.shareView, position);
        checkNotNullAndSetTag(infoHolder.headerView, position);

        //作者点击事件，设置positon
        checkNotNullAndSetTag(authorHolder.nickView, position);
        checkNotNullAndSetTag(authorHolder.avatarView, position);
        checkNotNullAndSetTag(authorHolder.backgroundView, position);
        //播放器点击事件
        checkNotNullAndSetTag(playViewHolder.clickView, position);

        //AB测试视图不可见
        playViewHolder.videoPlayer.setAbTestVisibleViews(View.INVISIBLE);

        //封面，标题，标签，点下有事件

        playViewHolder.coverView.setTag(position);
        playViewHolder.titleView.setTag(position);
        playViewHolder.tagView.setTag(position);

        if (position == 0) {
            //第一项 无分割
            infoHolder.container.setPadding(0,0,0,0);
        }else{
            // Rows after the first get 5dp of top padding, converted to pixels by DensityUtils.
            infoHolder.container.setPadding(0, DensityUtils.dipToPx(5),0,0);
        }

        VerifiedBadgeUtils.setVerifiedIcon(authorHolder.badgeView, channel.talentV, channel.user_v);
        VerifiedBadgeUtils.setAvatar(channel.icon, authorHolder.avatarView);
        VerifiedBadgeUtils.setNick(authorHolder.nickView, channel.nick);

        authorHolder.playCountView.setText(StringUtils.getNumberFormat(channel.play_count));

        //标题显示
        VerifiedBadgeUtils.bindTitle(context, playViewHolder.titleView, channel);

        // bindTitle above decides whether the title is visible; the divider is shown only when the
        // title is hidden, so the two never appear together.
        if(playViewHolder.titleView.getVisibility() == View.VISIBLE){
            checkNotNullAndSetVisibility(infoHolder.divider,View.GONE);

        }else{
            checkNotNullAndSetVisibility(infoHolder.divider,View.VISIBLE);
        }

        playViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_23232b));

        //操作 评论 分享
        VerifiedBadgeUtils.setCommentCount(context, infoHolder.commentCountView, channel.comment_count);
        VerifiedBadgeUtils.setLikeState(context, infoHolder.countIconView, infoHolder.stateView, channel);
        VerifiedBadgeUtils.bindVideoInfo(context, playViewHolder, channel, 0);


        RippleEffect.apply(authorHolder.backgroundView);

    }

    @Override
    public void fitEvents(int position) {
        super.fitEvents(position);
        if (listCallback != null) {
            // The same listener goes on every view here and tells rows apart by the position tags
            // set in fitDatas.
            View.OnClickListener clickListener = listCallback.getClickListener();

            checkNotNullAndSetListener(authorHolder.avatarView, clickListener);
            checkNotNullAndSetListener(authorHolder.nickView, clickListener);
            checkNotNullAndSetListener(authorHolder.backgroundView, clickListener);

            checkNotNullAndSetListener(infoHolder.shareView, clickListener);
            checkNotNullAndSetListener(infoHolder.headerView, clickListener);

            checkNotNullAndSetListener(playViewHolder.clickView, clickListener);

            checkNotNullAndSetListener(playViewHolder.titleView, clickListener);

        }

        // These three handlers are attached even without a list callback.
        checkNotNullAndSetListener(infoHolder.clickHandlerView, clickHandler);
        checkNotNullAndSetListener(infoHolder.actionView, actionHandler);
        checkNotNullAndSetListener(infoHolder.playerView, statsHandler);
    }

    /**
     * Skips null views, so layouts that lack some of these views can use the same code.
     */
    public void checkNotNullAndSetListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void checkNotNullAndSetTag(View view, Object obj) {
        if (view != null) {
            view.setTag(obj);
        }
    }

    public void checkNotNullAndSetVisibility(View view,int visibility){
        if(view != null){
            view.setVisibility(visibility);
        }
    }
}

/*
 * Renders a list row that pairs a video player with an uploader avatar, nickname, counters and
 * description for one channel item, reading its views from the inherited convertView.
 * initPlayViewHolder must run before fitDatas and fitEvents: it creates playViewHolder,
 * listItemHolder and the three click handlers, and those two methods dereference them. fitDatas
 * binds the channel at a position, installs the player callback, stamps the position on clickable
 * views and lays out the avatar background. fitEvents then wires clicks, sending several views to
 * the manager's shared item listener only when the manager is a ChannelListHelper. The avatar
 * background is hidden while the player runs and shown when it is released.
 */
package com.yixia.videoeditor.category.ui.singlelist.render;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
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
import com.yixia.videoeditor.videoplay.callback.ListDataProvider;
import com.yixia.videoeditor.videoplay.holder.ChannelBottomViewHolder;
import com.yixia.videoeditor.videoplay.holder.VideoPlayViewHolder;
import com.yixia.videoeditor.videoplay.controller.MPVideoPlayerControllerStandard;
import com.yixia.videoeditor.videoplay.utils.VerifiedBadgeUtils;
import com.yixia.videoeditor.videoplay.videoplayer.MPVideoPlayer;
import com.yixia.videoeditor.videoplay.videoplayer.VideoPlayerItem;

public abstract class SingleBaseVideoRenderB extends ListTypeRender {

    /**
     * 是否自动播放
     */
    protected boolean autoPlay = true;

    protected VideoPlayViewHolder playViewHolder;

    protected ChannelBottomViewHolder listItemHolder;

    /**
     * Stays null unless the list manager is a ChannelListHelper; while null, fitDatas skips the
     * player callback and the play-click binding, and fitEvents skips the shared item listener.
     */
    protected ChannelListHelper listEventManager;


    /**
     * 视频头像点击
     */
    protected ChannelClickHandler headerClickListener;

    /**
     * 描述点击事件
     */
    protected AdClickListener descriptionBinder;

    /**
     * 播放点击事件
     */
    protected ChannelPlayClickListener playClickListener;

    /**
     * 头像背景图
     */
    private View headerIconBg;

    private SimpleDraweeView headerIcon;

    private ImageView vipBadge;


    public SingleBaseVideoRenderB(Context context, int type, int videoCount,
                                  ListAdapter adapter, ListRenderConfig config) {
        super(context, type, videoCount, adapter, config);
        ListManager listManager = this.getListManager();
        // Any other manager type, or a null one, leaves listEventManager null.
        if (listManager != null && listManager instanceof ChannelListHelper) {
            listEventManager = (ChannelListHelper) listManager;
        }
    }

    @Override
    public Context getContext() {
        return context;
    }

    public Resources getResources() {
        return context.getResources();
    }


    public void initPlayViewHolder() {
        playViewHolder = new VideoPlayViewHolder(convertView);
        playViewHolder.videoPlayer = (MPVideoPlayer) convertView.findViewById(R.id.videoplayer);
        // When the layout has no player view, initPlayer and the controller setup are skipped.
        if (playViewHolder.videoPlayer != null) {
            playViewHolder.initPlayer();
            MPVideoPlayerControllerStandard standard = new MPVideoPlayerControllerStandard(context);
            standard.setTestB(true);
            playViewHolder.setController(standard);
        }

        headerIconBg = convertView.findViewById(R.id.user_header_icon_bg);
        headerIcon = (SimpleDraweeView) convertView.findViewById(R.id.user_header_icon);
        vipBadge = (ImageView) convertView.findViewById(R.id.sina_v);

        listItemHolder = new ChannelBottomViewHolder(convertView);
        playViewHolder.topView.setVisibility(View.GONE);

        // 事件处理器初始化
        playClickListener = new ChannelPlayClickListener(context, autoPlay);
        headerClickListener = new ChannelClickHandler(context);
        descriptionBinder = new AdClickListener(context);


        // The untagged row tag holds the player holder, so code that reads convertView.getTag()
        // receives this VideoPlayViewHolder.
        convertView.setTag(playViewHolder);
    }


    @Override
    public void fitDatas(int position) {
        // 调用父类的 fitDatas
        super.fitDatas(position);

        // The channel is bound to the player holder first; the same channel and holder then go to
        // the header and description binders.
        playViewHolder.bindChannel(getItemChannel(position), position);
        POChannel po = getItemChannel(position);
        headerClickListener.bind(listItemHolder, po, playViewHolder, true);

        // 描述绑定
        descriptionBinder.bind(listItemHolder, po, playViewHolder);


        if (listEventManager != null) {
            // Installed on every bind because rows are reused; onPlayerStart in playerCallback
            // dereferences listEventManager, so it is only set inside this null check.
            playViewHolder.videoPlayer.setVideoPlayerListActionCallBack(playerCallback);

            playClickListener.bind(po, playViewHolder, position, listEventManager.getPositionListener());

        }

        // Tags are refreshed on every bind so that reused views carry the current position rather
        // than a previous row's.
        bindItemTags(position);

        bindChannelData(po);

        layoutPlayer(position);
    }

    @Override
    public void fitEvents(int position) {
        super.fitEvents(position);
        // 添加点击事件, 通过判断基类那种类型的事件根据需要添加事件
        if (listEventManager != null) {
            // These five views share one listener from the manager; bindItemTags gives each of
            // them the row position as its tag.
            checkNotNullAndSetListener(headerIcon, listEventManager.getItemClickListener());

            checkNotNullAndSetListener(listItemHolder.nickText, listEventManager.getItemClickListener());
            checkNotNullAndSetListener(listItemHolder.commentButton, listEventManager.getItemClickListener());

            checkNotNullAndSetListener(listItemHolder.contentView, listEventManager.getItemClickListener());
            checkNotNullAndSetListener(playViewHolder.playerClickView, listEventManager.getItemClickListener());
        }

        // These three listeners belong to this render and are attached even when no
        // ChannelListHelper is present.
        checkNotNullAndSetListener(listItemHolder.channelView, headerClickListener);
        checkNotNullAndSetListener(listItemHolder.descriptionView, descriptionBinder);
        checkNotNullAndSetListener(listItemHolder.playButton, playClickListener);
    }


    /**
     * Null-safe helpers, because a layout may lack some of the views the holders look up.
     */
    public void checkNotNullAndSetListener(View v, View.OnClickListener listener) {
        if (v != null) {
            v.setOnClickListener(listener);
        }
    }

    public void checkNotNullAndSetTag(View v, Object tag) {
        if (v != null) {
            v.setTag(tag);
        }
    }

    public void checkNotNullAndSetVisibility(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }


    /**
     * measure(0, 0) passes UNSPECIFIED specs, so height is the player's desired height. The avatar
     * background sits 10dp from the left and has a top margin of height minus 32dp on row 0 and
     * height minus 27dp on other rows, which also get 5dp of top padding. Example at density 2
     * with height 400px: row 0 gets a 336px margin; other rows get 346px plus 10px of padding.
     */
    private void layoutPlayer(int position) {
        playViewHolder.videoPlayer.measure(0, 0);
        int height = playViewHolder.videoPlayer.getMeasuredHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerIconBg
                .getLayoutParams();

        // Re-evaluated on every bind, so a reused row reflects the current player state and not a
        // previous row's.
        if (playViewHolder.videoPlayer.isStatePaused()) {
            headerIconBg.setVisibility(View.VISIBLE);
        } else {
            headerIconBg.setVisibility(View.GONE);
        }

        if (position == 0) {
            listItemHolder.rootLayout.setPadding(0, 0, 0, 0);
            params.setMargins(DensityUtils.dipToPx(10),
                    height - DensityUtils.dipToPx(32), 0, 0);
        } else {
            listItemHolder.rootLayout.setPadding(0, DensityUtils.dipToPx(5), 0, 0);
            params.setMargins(DensityUtils.dipToPx(10),
                    height - DensityUtils.dipToPx(27), 0, 0);
        }
    }


    private void bindItemTags(int position) {

        checkNotNullAndSetTag(listItemHolder.commentButton, position);
        checkNotNullAndSetTag(listItemHolder.contentView, position);
        checkNotNullAndSetTag(listItemHolder.likeView, position);
        checkNotNullAndSetTag(listItemHolder.nickText, position);
        checkNotNullAndSetTag(headerIcon, position);
        checkNotNullAndSetTag(playViewHolder.playerClickView, position);
        checkNotNullAndSetTag(playViewHolder.titleView, position);
        checkNotNullAndSetTag(playViewHolder.moreView, position);
    }


    /**
     * Bridges player events to the row UI; starting playback is also forwarded to the manager's
     * data provider, while release only changes visibility.
     */
    private ListDataProvider playerCallback = new ListDataProvider() {

        @Override
        public void onPlayerStart(VideoPlayerItem videoPlayerItem, int position) {
            // 播放后隐藏
            headerIconBg.setVisibility(View.GONE);
            listEventManager.getDataProvider().onPlayerStart(videoPlayerItem, position);
        }

        @Override
        public void onPlayerRelease(VideoPlayerItem videoPlayerItem, int position) {
            // 播放暂停后显示
            headerIconBg.setVisibility(View.VISIBLE);
        }

    };


    // 绑定头像 昵称 标题 封面
    private void bindChannelData(POChannel po) {
        playViewHolder.videoPlayer.setAbTestVisibleViews(0);

        VerifiedBadgeUtils.setVerifiedIcon(vipBadge, po.talentV, po.user_v);
        VerifiedBadgeUtils.setAvatar(po.icon, headerIcon);
        VerifiedBadgeUtils.setNick(listItemHolder.nickText, po.nick);

        listItemHolder.playCountText.setText(StringUtils.getNumberFormat(po.play_count));
        // infoLayout is forced visible on every bind.
        checkNotNullAndSetVisibility(listItemHolder.infoLayout, View.VISIBLE);

        VerifiedBadgeUtils.setCommentCount(context, listItemHolder.commentCountText, po.comment_count);
        VerifiedBadgeUtils.bindCountViews(context, listItemHolder.playCountText, listItemHolder.likeView, po);
        VerifiedBadgeUtils.bindVideoInfo(context, playViewHolder, po, 0);
    }
}

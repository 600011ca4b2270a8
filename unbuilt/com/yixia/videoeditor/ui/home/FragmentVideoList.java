/*
 * Provides a base list of video cards with inline playback, where at most one item is tracked as
 * playing through playingPosition and currentHolder. onScroll works out the first visible video
 * row and its list child. When autoplay is on, a scroll that comes to rest plays that row through
 * playItemAt; when it is off, a playing video is stopped once it scrolls far enough off screen.
 * getView creates or reuses a VideoItemController and a VideoBottomHolder per row, kept in view
 * tags, and bindItemViews refreshes the position tags and content. Items are cast to POChannel
 * throughout, and praise events from other pages, filtered by a per-registration pageId, update
 * like counts in place.
 */
package com.yixia.videoeditor.ui.home;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.yixia.videoeditor.R;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.PraiseEBEntity;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.view.MediaView;
import com.yixia.videoeditor.ui.view.listview.PullRefreshAndLoadMoreListView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppLogger;
import unnamed.ChatEventListener;
import unnamed.ChatObservable;
import unnamed.EventHub;
import unnamed.EventSubscriber;
import unnamed.ListVideoStateListener;
import unnamed.LoginChecker;
import unnamed.NetworkUtils;
import unnamed.PlayerViewHolder;
import unnamed.ScreenUtils;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import unnamed.TopicClickListener;
import unnamed.VerifiedBadgeBinder;
import unnamed.VideoBottomHolder;
import unnamed.VideoItemClickListener;
import unnamed.VideoItemController;

/**
 * 视频列表公共类
 */
public abstract class FragmentVideoList<T> extends FragmentPagePull<T> implements ChatEventListener {

    /**
     * -1 means nothing is playing. playItemAt sets it, checkAutoPlay resets it to -1 when it stops
     * a video, and a pull-down refresh sets it to 0.
     */
    public volatile int playingPosition = -1;// 正在播放的列表项索引
    public List<MediaView> mediaViews = new ArrayList<MediaView>();
    /**
     * The row last chosen to play; stopCurrentVideo and pauseCurrentVideo act only on this holder.
     */
    public volatile PlayerViewHolder currentHolder;// 当前播放视图
    protected ListView listView;
    /**
     * Read from LoginChecker when the view is set up; it decides between scroll-driven autoplay
     * and stop-on-scroll-away.
     */
    public boolean autoPlay; // 是否自动播放
    protected boolean muted; // 是否为静音播放
    /**
     * Set when a result arrives after an earlier load, and cleared by tryAutoPlayFirst once
     * position 0 starts playing.
     */
    private boolean pendingAutoPlay = false;
    /**
     * Child index within the list's visible children, paired with firstVisiblePos as an adapter
     * position; both are computed in onScroll and used by checkVisibleItems.
     */
    private int visibleIndex = 0;
    private int firstVisiblePos;// 第一个可见的位置

    /**
     * Regenerated each time EventHub registration happens, handed to each new VideoItemController,
     * and compared with incoming eventIds.
     */
    private String pageId; //唯一id

    /**
     * Reused buffers so that scroll callbacks do not allocate.
     */
    Rect visibleRect = new Rect();
    private int[] location = new int[2];
    private int screenHeight;
    /**
     * Used for the upward case in checkAutoPlay: a video stops once its top is more than half this
     * value above the screen.
     */
    private int screenThreshold; // 滑动的时候，切换播放阈值



    public interface Callback {
        void onResult(String suid);
    }

    /**
     * 打开视频对应用户的个人页面
     */
    public static void openUserPageFor(FragmentVideoList fragmentVideoList, POChannel channel) {
        fragmentVideoList.openUserPage(channel);
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        k().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        screenHeight = ScreenUtils.getScreenHeight(k());
        screenThreshold = ScreenUtils.getScreenHeight(k());

    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_pull_and_down, container, false);
    }

    @Override
    public void a(View view, Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // pullListView is also kept as a ListView.
        listView = (ListView) pullListView;
        autoPlay = LoginChecker.isAutoPlayEnabled(); // 是否允许自动播放
        muted = LoginChecker.getBoolean(b(), "setting", "mute");
        // Added here and removed in the override of g; onChatEvent has an empty body.
        ChatObservable.getInstance().addObserver(this);
    }

    @Override
    public void g() {
        ChatObservable.getInstance().deleteObserver(this);
        super.g();
    }

    // 滚动监听
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        switch (scrollState) {
            // Play starts only when scrolling comes to rest, so videos are not started while the
            // list is still moving.
            case SCROLL_STATE_IDLE:
                if (autoPlay) {
                    checkVisibleItems();
                }
                break;
        }
    }

    //滚动监听
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (pullListView != null && getCount() > 0 && userVisible && t()) {
            if (autoPlay) {
                // Example: with 1 header and first visible position 0, position is -1, so
                // firstVisiblePos is 0 and visibleIndex is 1, because child 0 is the header. With
                // first visible position 5, position is 4, firstVisiblePos is 4 and visibleIndex
                // is 0.
                int headerViewsCount = ((PullRefreshAndLoadMoreListView) pullListView).getHeaderViewsCount();
                int position = pullListView.getFirstVisiblePosition() - headerViewsCount; // 调正第一个可视位置
                firstVisiblePos = position <= 0 ? 0 : position;
                visibleIndex = position < 0 ? 1 : 0; // 记住可视的真实位置
                View view1 = pullListView.getChildAt(visibleIndex);
                if (view1 != null) {
                    view1.getGlobalVisibleRect(visibleRect);
                    // Example: with screenHeight 1920, a first child whose bottom is at 700, below
                    // 960, and that contains a media_view passes on to the next child and
                    // position.
                    if (visibleRect.bottom > 0 && visibleRect.bottom < screenHeight / 2 && view1.findViewById(R.id.media_view) != null) { // 当前视频可见部分不足半屏则切换到下一个
                        visibleIndex = visibleIndex + 1;
                        firstVisiblePos = firstVisiblePos + 1;
                    }
                }
            }

        }

        // Without autoplay, the playing video is checked on every scroll and stopped once it has
        // left the screen area.
        if (!autoPlay) {
            checkAutoPlay(currentHolder);
        }
    }

    @Override
    public void w() {
        Log.d("FragmentVideoList ", "onPause");
        super.w();
        // The video is stopped before it is paused, so the holder is left showing its cover and
        // play button.
        stopCurrentVideo();
        pauseCurrentVideo();
    }
    //暂停当前视频
    private void pauseCurrentVideo() {
        if (currentHolder != null && currentHolder.mediaView != null) {
            currentHolder.mediaView.pause();
        }
    }

    //视频滑出屏幕时停止播放
    private void checkAutoPlay(PlayerViewHolder currentHolder) {
        if (currentHolder != null && currentHolder.mediaView != null) {
            currentHolder.mediaView.getLocationOnScreen(location);
            if (location[1] > 0 && location[1] > screenHeight / 2) {
                if (currentHolder.mediaView.isPlaying() || currentHolder.mediaView.isPreparing()) {
                    playingPosition = -1;
                    currentHolder.mediaView.stop();
                    showPlayer(currentHolder);
                }
            } else if (location[1] < 0 && Math.abs(location[1]) > screenThreshold / 2) {
                if (currentHolder.mediaView.isPlaying() || currentHolder.mediaView.isPreparing()) {
                    playingPosition = -1;
                    currentHolder.mediaView.stop();
                    showPlayer(currentHolder);
                }
            }
        }
    }

    //停止当前视频
    public void stopCurrentVideo() {
        // setUserStop(true) is set on the media view each time the current video is stopped here.
        if (currentHolder != null && currentHolder.mediaView != null) {
            currentHolder.mediaView.stop();
            currentHolder.coverView.setVisibility(View.VISIBLE);
            currentHolder.playButton.setVisibility(View.VISIBLE);
            currentHolder.progressView.setVisibility(View.INVISIBLE);
            currentHolder.mediaView.setUserStop(true);
        }
    }

    @Override
    public void onPullDownRefresh() {
        stopCurrentVideo();
        // tryAutoPlayFirst plays getItem(playingPosition), so 0 makes it start the first item
        // after reload. playItemAt and bindItemViews then treat position 0 as already playing.
        playingPosition = 0;
        super.onPullDownRefresh();

    }

    @Override
    public void onDataLoaded(List<T> result, String insertTime) {
        // pendingAutoPlay is set only when the inherited loaded flag is already true before super
        // processes the result.
        if (loaded) {
            pendingAutoPlay = true;
        }
        super.onDataLoaded(result, insertTime);
    }

    //展示第一张图片
    private void showPlaceholder(PlayerViewHolder holder) {
        if (holder != null) {
            holder.playButton.setVisibility(View.INVISIBLE);
            holder.coverView.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.VISIBLE);
            //直播状态等操作
            holder.liveTagView.setVisibility(View.INVISIBLE);
            holder.liveInfoView.setVisibility(View.INVISIBLE);
        }

    }

    //展示视频
    private void showPlayer(PlayerViewHolder holder) {
        if (holder != null) {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.coverView.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.INVISIBLE);
            //直播状态等操作
            holder.liveTagView.setVisibility(View.INVISIBLE);
            holder.liveInfoView.setVisibility(View.INVISIBLE);
        }
    }

    public void checkVisibleItems() {
        if (pullListView != null) {
            // Uses the child index and position computed by the last onScroll, so it depends on
            // onScroll having run.
            playItemAt(pullListView.getChildAt(visibleIndex), firstVisiblePos);
        }
    }

    @Override
    public void e() {
        super.e();
        // A new id is created on each registration, so earlier event ids never match this page.
        pageId = UUID.randomUUID().toString();
        EventHub.getInstance().register(this);
    }

    @Override
    public void f() {
        EventHub.getInstance().unregister(this);
        super.f();
    }

    @EventSubscriber(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPraiseEvent(PraiseEBEntity entity) {
        AppLogger.debug("tracer", "FragmentVideoList  onPraiseEvent>>>>>" + "id:" + entity.eventId + "|||||pageId>>>" + pageId);
        if (entity != null) {
            try {
                if (!StringUtils.isEmpty(entity.scid)) {
                    POChannel channel = findChannelById(entity.scid);
                    //找到channel,并且更新是否点赞
                    if (channel != null && StringUtils.isNotEmpty(channel.scid)
                            && k() != null && p()) {
                        //过滤掉是当前fragment的点赞事件
                        if (StringUtils.isNotEmpty(entity.eventId) && !entity.eventId.equals(pageId)) {
                            if (channel.selfmark != entity.selfmark || channel.like_count != entity.like_count) {
                                channel.selfmark = entity.selfmark;
                                channel.like_count = entity.like_count;
                                //更新
                                notifyListChanged();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                AppLogger.error("" + e.getMessage());
            }

        }
    }

    /**
     * 获取点赞事件对应的视频
     */
    private POChannel findChannelById(String scid) {
        //检查列表有对应视频
        if (items != null && !StringUtils.isEmpty(scid)) {
            // Every item is cast to POChannel, and the first with an equal scid is returned.
            for (
                    T item
                    : items)

            {
                POChannel channel = (POChannel) item;
                if (scid.equals(channel.scid)) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * 播放指定位置的item
     */
    private void playItemAt(View child, int position) {
        // Rows whose tag is not a VideoItemController are ignored, as is the position already
        // playing. The previous video is stopped before currentHolder moves. A live item (status
        // 1), or a missing one, shows the player view instead of starting playback.
        if (child != null && child.getTag() != null) {
            Object holder = child.getTag();
            if (holder instanceof VideoItemController) {
                if (position != playingPosition) {
                    Log.d("FragmentVideoList ", "position=" + position);
                    playingPosition = position;
                    stopCurrentVideo();
                    PlayerViewHolder viewHolder = ((VideoItemController) holder).getPlayerHolder();
                    currentHolder = viewHolder;
                    POChannel channel = (POChannel) getItem(position);
                    if (channel != null && channel.liveStatus != 1) {
                        ((VideoItemController) holder).startPlay(channel);
                    } else {
                        showPlayer(currentHolder);
                    }
                }
            }
        }
    }

    /**
     * Both values are passed into each new VideoItemController; subclasses may override them.
     */
    public String getPageName() {
        return "list";
    }

    public int getChannelType() {
        return 10003;
    }

    /**
     * 获取列表的视图对象
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Listeners and initial binding are applied only when a row is created; recycled rows go
        // through rebind. The position tags set in bindTags are refreshed on every bind.
        int viewType = getItemViewType(position);
        VideoBottomHolder bottomHolder;
        VideoItemController viewHolder;

        POChannel channel = (POChannel) items.get(position);

        if (convertView == null) {
            convertView = View.inflate(k(), R.layout.video_item_play, null);
            bottomHolder = new VideoBottomHolder(convertView);
            viewHolder = new VideoItemController(k(), convertView, getPageName(), getChannelType());
            viewHolder.pageId = pageId;
            viewHolder.bind(position, channel, bottomHolder); //这里面的初始化一些公共参数
            viewHolder.setOnStateListener(videoStateListener);
            bindClickListeners(viewHolder.getPlayerHolder(), bottomHolder, channel, position);
            convertView.setTag(viewHolder);
            // The bottom holder is stored under the video_bottom_layout key, beside the controller
            // in the default tag.
            convertView.setTag(R.id.video_bottom_layout, bottomHolder);
        } else {
            viewHolder = (VideoItemController) convertView.getTag();
            bottomHolder = (VideoBottomHolder) convertView.getTag(R.id.video_bottom_layout);
            viewHolder.rebind(viewHolder.getPlayerHolder(), position, channel, bottomHolder);
        }

        //直播中则展示播放器视图
        if (channel.liveStatus == 1) {
            showPlayer(viewHolder.getPlayerHolder());
        } else {
            tryAutoPlayFirst(position, viewHolder, channel);
        }

        bindItemViews(viewType, viewHolder.getPlayerHolder(), bottomHolder, channel, position);
        return convertView;
    }

    /**
     * 非直播状态并且是第一个时，自动播放
     */
    private void tryAutoPlayFirst(int position, VideoItemController viewHolder, POChannel channel) {
        // Runs only for position 0 while pendingAutoPlay is set and t() is true. Clearing the flag
        // means the first row autoplays once per load; it plays the item at playingPosition, which
        // a pull-down refresh sets to 0.
        if (position == 0 && pendingAutoPlay && t()) {
            if (autoPlay) {
                currentHolder = viewHolder.getPlayerHolder();
                pendingAutoPlay = false;
                stopCurrentVideo();
                viewHolder.startPlay((POChannel) getItem(playingPosition));
            } else {
                showPlayer(viewHolder.getPlayerHolder());
            }
        }
    }

    /**
     * 设置各种点击事件的tag
     */
    private void bindTags(PlayerViewHolder holder, VideoBottomHolder videoBottom, int position) {
        holder.contentLayout.setTag(position);
        holder.videoLayout.setTag(position);
        holder.coverView.setTag(position);
        videoBottom.commentButton.setTag(position);
        holder.userHolder.userLayout.setTag(position);
        holder.userHolder.avatarView.setTag(position);
        holder.userHolder.nicknameView.setTag(position);
        videoBottom.moreButton.setTag(position);
        holder.titleView.setTag(position);
        holder.topicView.setTag(position);
        holder.shareView.setTag(position);
        if (holder.forwardHolder != null) {
            holder.forwardHolder.sourceAvatarView.setTag(position);
            holder.forwardHolder.sourceNicknameView.setTag(position);
            holder.forwardHolder.partnerAvatarView.setTag(position);
            holder.forwardHolder.partnerNicknameView.setTag(position);
            holder.forwardHolder.avatarView.setTag(position);
            holder.forwardHolder.nicknameView.setTag(position);
        }
    }


    /**
     * 更新视图
     */
    public void bindItemViews(int viewType, PlayerViewHolder holder, VideoBottomHolder bottomHolder, POChannel channel, int position) {
        // A missing holder leaves the row untouched.
        if (holder == null || bottomHolder == null)
            return;
        bindTags(holder, bottomHolder, position);
        holder.contentLayout.setVisibility(View.VISIBLE);
        if (holder == null || channel == null) return;
        holder.extraView.setVisibility(View.GONE);
        bindForwardInfo(holder, channel, position);
        VerifiedBadgeBinder.bindBasicInfo(k(), holder, channel);
        VerifiedBadgeBinder.bindVideoInfo(k(), holder.videoLayout, position, holder.userHolder.userLayout);
        VerifiedBadgeBinder.bindTopics(k(), channel.topicStr, holder.topicView, topicClickListener, holder.topicLayout);
        VerifiedBadgeBinder.bindCommentCount(k(), bottomHolder.commentCountView, channel.comment_count);
        VerifiedBadgeBinder.bindPraise(k(), bottomHolder.praiseIcon, bottomHolder.praiseCountView, channel);
        //直播状态等操作
        VerifiedBadgeBinder.bindLiveBadge(k(), holder.liveStateView, holder.durationView, channel.liveStatus, channel.length, false);
        bottomHolder.commentCountView.setVisibility(View.VISIBLE);
        // A position that is playing is left as it is. Otherwise the player view is shown first;
        // at position 0, with autoplay on and network available, it is then replaced by the placeholder.
        if (playingPosition == position) return;
        showPlayer(holder);

        //直播中则展示播放器视图
        if (channel.liveStatus == 1) {
            showPlayer(holder);
        } else {

            if (position == 0 && autoPlay && NetworkUtils.isAvailable(k())) {
                showPlaceholder(holder);
            } else if (playingPosition != position) {
                showPlayer(holder);
            }

        }

    }

    /**
     * A "forward" item shows the forward layout in place of the user layout; any other type shows
     * the user layout.
     */
    public void bindForwardInfo(PlayerViewHolder holder, POChannel channel, int position) {
        if (channel.type.equals("forward")) {//转发头像展示
            holder.forwardHolder.forwardLayout.setVisibility(View.VISIBLE);
            holder.userHolder.userLayout.setVisibility(View.GONE);
            VerifiedBadgeBinder.bindForwardAvatar(k(), holder, channel, position);
        } else {//非转发
            holder.forwardHolder.forwardLayout.setVisibility(View.GONE);
            holder.userHolder.userLayout.setVisibility(View.VISIBLE);
            VerifiedBadgeBinder.bindUserInfo(k(), holder.userHolder, channel, true);
        }
    }

    private void bindClickListeners(PlayerViewHolder holder, VideoBottomHolder videoBottom, POChannel channel, int position) {
        holder.userHolder.userLayout.setOnClickListener(itemClickListener);
        holder.userHolder.avatarView.setOnClickListener(itemClickListener);
        holder.userHolder.nicknameView.setOnClickListener(itemClickListener);
        holder.videoLayout.setOnClickListener(itemClickListener);
        videoBottom.commentButton.setOnClickListener(itemClickListener);
        videoBottom.moreButton.setOnClickListener(itemClickListener);
        holder.topicView.setOnClickListener(itemClickListener);
        holder.shareView.setOnClickListener(itemClickListener);
        if (holder.forwardHolder != null) {
            holder.forwardHolder.sourceAvatarView.setOnClickListener(itemClickListener);
            holder.forwardHolder.sourceNicknameView.setOnClickListener(itemClickListener);
            holder.forwardHolder.partnerAvatarView.setOnClickListener(itemClickListener);
            holder.forwardHolder.partnerNicknameView.setOnClickListener(itemClickListener);
            holder.forwardHolder.nicknameView.setOnClickListener(itemClickListener);
        }

    }

    // 事件处理部分

    public void openVideoDetail(POChannel channel, boolean isShowInput) {
        // A live item requires LoginChecker.checkLogin and sends only its scid; any other item
        // sends the whole channel and the isShowInput flag.
        if (channel != null && channel.liveStatus == 1) {//直播中
            if (LoginChecker.checkLogin(k())) {
                Intent intent = new Intent(k(), LiveActivity.class);
                intent.putExtra("scid", channel.scid);
                a(intent);

            }
        } else {//非直播
            Intent intent = new Intent(k(), VideoDetailActivity1.class);
            intent.putExtra("isShowInput", isShowInput);
            intent.putExtra("channel", channel);
            a(intent);
        }
    }


    /**
     * 话题的点击事件
     */
    private View.OnClickListener topicClickListener = new TopicClickListener(FragmentVideoList.this);

    /**
     * 各种效应的点击事件
     */
    private View.OnClickListener itemClickListener = new VideoItemClickListener(FragmentVideoList.this);

    private void openUserPage(POChannel channel) {
        // A toast is shown when the network is unavailable and also when the channel is null.
        if (NetworkUtils.isAvailable(k()) && channel != null) {
            Intent intent = new Intent(k(), MyPage.class);
            intent.putExtra("suid", channel.suid);
            intent.putExtra("nick", channel.nick);
            intent.putExtra("isBack", true);
            a(intent);
        } else {
            ToastUtils.show(b(R.string.networkerror));
        }
    }

    /**
     * Given to every new VideoItemController in getView.
     */
    private VideoItemController.OnStateListener videoStateListener = new ListVideoStateListener(FragmentVideoList.this);

    @Override
    public void onChatEvent(int index, int progress, Object object, String scid) {}

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {}

}

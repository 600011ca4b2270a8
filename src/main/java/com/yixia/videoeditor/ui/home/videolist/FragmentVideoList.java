/*
 * Shows a pulled, paged list of video rows and plays one row at a time, either inline or in a
 * shared fullscreen view. getView inflates or recycles rows and wires each row's holders to the
 * fragment's playback callback, play-request check and click listeners. While the list scrolls,
 * onScroll picks the row that should be active and toggles the masks. When scrolling settles,
 * isNetworkAvailable starts that row through playItemView. The state shared across all of this is
 * playingHolder/playingPosition, the firstVisibleIndex/visibleChildIndex pair chosen by onScroll,
 * and the countdownSeconds value driven by countdownHandler; follow, comment and like changes made
 * elsewhere reach the rows through ChannelObservable and EventBus.
 */
package com.yixia.videoeditor.ui.home.videolist;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.VideoApplication;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.po.PraiseEBEntity;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.find.TopicActivity;
import com.yixia.videoeditor.ui.home.ChannelItemBinder;
import com.yixia.videoeditor.ui.home.ChannelItemHolder;
import com.yixia.videoeditor.ui.home.ChannelObservable;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.ui.home.VideoItemHolder;
import com.yixia.videoeditor.ui.home.VideoItemViewHolder;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity;
import com.yixia.videoeditor.ui.view.MediaView;
import com.yixia.videoeditor.ui.view.MediaView1;
import com.yixia.videoeditor.commom.preference.PreferenceUtils;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.utils.NetworkUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.StringUtils;
import com.yixia.videoeditor.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every item is cast to POChannel throughout, so a subclass must fill items only with POChannel
 * instances or the casts throw ClassCastException.
 */
public abstract class FragmentVideoList<T> extends FragmentPagePull<T> implements FullscreenController.Listener, Observer {
    /**
     * Holder of the row currently treated as active. playItemView, autoPlayIfVisible and the
     * play-request check write it, and nearly every callback below reads it. It is not cleared
     * when its row scrolls away.
     */
    protected volatile VideoItemHolder playingHolder;
    /**
     * Data index (headers excluded) of the active row; -1 before anything is chosen, and refresh
     * sets it to 0 so the first row becomes active after reload.
     */
    public volatile int playingPosition = -1;
    public List<MediaView> mediaViews = new ArrayList<>();
    protected boolean muted;
    /**
     * Read once in onViewCreated. When true, scrolling starts playback and only the active row may
     * play; when false, rows play on request and whichever row asks becomes active.
     */
    protected boolean autoPlay;
    /**
     * The firstItem titles are used only for position 0 and only when pageType is non-empty; every
     * other row gets defaultTitle/defaultSubtitle (see getView).
     */
    protected String firstItemTitle;
    protected String firstItemSubtitle;
    protected String defaultTitle;
    protected String defaultSubtitle;
    /**
     * Last state reported to onScrollStateChanged; onScroll does its active-row work only while
     * this is not idle.
     */
    private int scrollState;
    protected String pageType;
    /**
     * Data index of the row onScroll last chose as active; isNetworkAvailable compares it with
     * playingPosition once scrolling stops.
     */
    private int firstVisibleIndex;
    /**
     * Same object as listView, typed as ListView; used to hide the list when fullscreen opens and
     * to show it again.
     */
    protected ListView listView6;
    /**
     * A fresh random id on every onStart, handed to each row holder; like events that carry this
     * same id are ignored in onPraiseEvent, so the page does not reapply a change it posted
     * itself.
     */
    private String eventSessionId;
    /**
     * Media view of the row that last entered or left fullscreen; onConfigurationChanged uses its
     * video size.
     */
    private MediaView1 currentMediaView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent window pixel format is requested before any video surface is created.
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The stored value is used in onScroll as the threshold (half of it) for deciding that the
        // first row has mostly scrolled away.
        screenWidth = ScreenUtils.getScreenSize(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.list_pull_and_down, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built before any row is bound, because getView hands this controller to every new row
        // holder.
        fullscreenController = new FullscreenController(getActivity(), view);
        if (fullscreenController != null) {
            fullscreenController.setListener(this);
            // Assumes the layout's pull list is a ListView; both fields point at the same view.
            listView6 = (ListView) listView;
            // Auto-play and mute are read only here, so a settings change takes effect only when
            // the view is recreated.
            autoPlay = ChannelItemBinder.isAutoPlayEnabled();
            muted = PreferenceUtils.getBoolean(getSafeContext(), "setting", "mute");
            // Paired with deleteObserver in onDestroyView, so update() only runs while this view
            // hierarchy exists.
            ChannelObservable.getInstance().addObserver(this);
            listView.setOnTouchListener(videoTouchListener);

        }
    }

    /**
     * While a finger is down or moving on the list, the active row's duration listener stops its
     * updates; any other action, including UP and CANCEL, restarts them.
     */
    private View.OnTouchListener videoTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            NBSEventTrace.onTouchEvent(v, event);
            if (playingHolder != null) {
                VideoItemViewHolder.OnDurationListener videoDurationListener = (VideoItemViewHolder.OnDurationListener) playingHolder.mediaView.getTag(R.id.video_onduration_listener);
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    videoDurationListener.stopUpdates();
                } else {
                    videoDurationListener.startUpdates();
                }
            }
            // Returning false leaves the event unconsumed, so the ListView still scrolls and
            // dispatches clicks.
            return false;
        }

    };

    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        if (data != null && data instanceof HashMap) {
            HashMap hashMap = (HashMap) data;
            if (hashMap != null) {
                if (hashMap.get("my_observable_key").equals("update_relation")) {// 关注
                    int relation = (int) hashMap.get("relation");
                    String suid = (String) hashMap.get("suid");
                    // The loop does not stop at the first match, because the same author can
                    // appear in several rows; each match triggers its own notifyDataChanged.
                    for (int i = 0; i < items.size(); i++) {
                        POChannel tmpChannel = (POChannel) items.get(i);
                        if (tmpChannel != null && StringUtils.isNotEmpty(suid) && StringUtils.isNotEmpty(tmpChannel.suid) && tmpChannel.suid.equals(suid)) {
                            tmpChannel.relation = relation;
                            // The visible row's follow button is redrawn at once;
                            // notifyDataChanged rebinds the rest when they are next shown.
                            updateRelationView(i, tmpChannel.relation);
                            notifyDataChanged();
                        }
                    }
                } else if (hashMap.get("my_observable_key").equals("update_comment")) {// 评论数据改变
                    String scid = (String) hashMap.get("scid");
                    int count = (int) hashMap.get("commentCount");
                    for (int i = 0; i < items.size(); i++) {
                        POChannel tmpChannel = (POChannel) items.get(i);
                        if (tmpChannel != null && tmpChannel.scid.equals(scid)) {
                            tmpChannel.comment_count = count;
                            notifyDataChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The observer is removed before the views are torn down, so no update reaches a fragment
        // without a list.
        ChannelObservable.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        this.scrollState = scrollState;
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                isNetworkAvailable();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://手指拖动
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING://快速滚动

                break;
        }

    }

    private int savedScrollY;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.listView != null && getCount() > 0) {
            // 第一个可见的位置
            if (loaded && getUserVisibleHint()) {
                // List positions include header views, so the header count is subtracted to get a
                // data index. Example: one header, first visible position 0, gives -1;
                // firstVisibleIndex is then 0 and visibleChildIndex is 1, because child 0 is the
                // header.
                int firstPosition = listView.getFirstVisiblePosition() - ((ListView) listView).getHeaderViewsCount();
                firstVisibleIndex = firstPosition <= 0 ? 0 : firstPosition;
                visibleChildIndex = firstPosition < 0 ? 1 : 0;
                View visibleChild = this.listView.getChildAt(visibleChildIndex);
                View child;
                if (visibleChild != null) {
                    visibleChild.getGlobalVisibleRect(visibleRect);
                    // If the first child's bottom edge is on screen but above half of screenWidth,
                    // and the child contains a media view, the next child becomes active. Example:
                    // screenWidth 1080 and bottom 400, which is below 540, so child 1 is chosen
                    // and firstVisibleIndex goes up by one.
                    if (visibleRect.bottom > 0 && visibleRect.bottom < screenWidth / 2 && visibleChild.findViewById(R.id.media_view) != null) {

                        visibleChildIndex = 1;
                        firstVisibleIndex += 1;
                    } else if (firstVisibleIndex + 2 == getCount() && hasMore) {//last item visible
                        visibleChildIndex = 1;

                        firstVisibleIndex += 1;

                        if (firstVisibleIndex == playingPosition) {
                            visibleChildIndex = 0;
                            firstVisibleIndex -= 1;
                        }
                    }
                    View childView = listView.getChildAt(visibleChildIndex);
                    // Only rows whose default tag is a VideoItemViewHolder take part; headers and
                    // other rows leave the masks untouched.
                    if (childView != null && childView.getTag() != null && (childView.getTag() instanceof VideoItemViewHolder)) {
                        // Child 1 is active: child 0 is masked and, without auto-play, paused with
                        // its cover shown, and child 1 is unmasked. The else branch does the
                        // mirror image for child 0.
                        if (visibleChildIndex == 1) {
                            child = listView.getChildAt(0);
                            if (child != null && ((VideoItemViewHolder) child.getTag()) != null && ((VideoItemViewHolder) child.getTag()).getHolder() != null && ((VideoItemViewHolder) child.getTag()).getHolder().maskView != null) {
                                VideoItemViewHolder tag = (VideoItemViewHolder) child.getTag();
                                tag.getHolder().maskView.setVisibility(View.VISIBLE);
                                if (!autoPlay) {
                                    resetHolder(((VideoItemViewHolder) child.getTag()).getHolder());
                                }
                                ((VideoItemViewHolder) this.listView.getChildAt(1).getTag()).getHolder().maskView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            child = this.listView.getChildAt(1);
                            if (child != null) {
                                if (child.getTag() != null && ((VideoItemViewHolder) child.getTag()).getHolder() != null && ((VideoItemViewHolder) child.getTag()).getHolder().maskView != null) {
                                    ((VideoItemViewHolder) child.getTag()).getHolder().maskView.setVisibility(View.VISIBLE);
                                    if (!autoPlay) {
                                        resetHolder(((VideoItemViewHolder) child.getTag()).getHolder());
                                    }
                                }
                                ((VideoItemViewHolder) this.listView.getChildAt(0).getTag()).getHolder().maskView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Recorded in onPause so that onResume knows whether to bring the fullscreen view back.
     */
    public boolean fullscreenVisible = false;

    @Override
    public void onResume() {
        super.onResume();
        this.listView.setVisibility(View.VISIBLE);
        if (playingHolder != null && fullscreenController != null) {
            playingHolder.setCoverVisible(true);
            playingHolder.maskView.setVisibility(View.GONE);
            if (fullscreenVisible && fullscreenController.fullscreenView != null) {
                fullscreenController.fullscreenView.setVisibility(View.VISIBLE);
                VideoItemHolder holder = fullscreenController.getHolder();
                holder.setCoverVisible(true);
                fullscreenController.resetProgress();
                fullscreenController.setVideoSize(playingHolder.mediaView.getVideoWidth(), playingHolder.mediaView.getVideoHeight());
                holder.seekBar.setProgress(0);
                holder.coverLayout.setAlpha(1.0f);
                holder.progressLayout.setVisibility(View.GONE);
                holder.coverLayout.setVisibility(View.VISIBLE);
                holder.timeText.setText(TimeUtils.formatDuration(0, false));
            } else {
                if (fullscreenController.fullscreenView != null)
                    fullscreenController.fullscreenView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        countdownSeconds = 3;
        if (countdownHandler != null) {
            countdownHandler.removeMessages(0);
        }
        if (fullscreenController != null && fullscreenController.fullscreenView != null) {
            fullscreenVisible = fullscreenController.fullscreenView.getVisibility() == View.VISIBLE;
        }
        if (fullscreenController != null && fullscreenController.fullscreenView != null) {
            fullscreenController.pause();
            if (fullscreenVisible) {
                fullscreenController.fullscreenView.setVisibility(View.VISIBLE);
            } else {
                fullscreenController.fullscreenView.setVisibility(View.GONE);
            }

        }
        stopCurrentVideo();
        if (playingHolder != null && playingHolder.mediaView != null) {
            VideoItemViewHolder.OnDurationListener videoDurationListener = (VideoItemViewHolder.OnDurationListener) playingHolder.mediaView.getTag(R.id.video_onduration_listener);
            if (videoDurationListener != null) {
                videoDurationListener.stopUpdates();
            }
        }
        if (playingHolder != null) {
            playingHolder.maskView.setVisibility(View.INVISIBLE);
        }
        // The release comes last, after stopCurrentVideo has already reset the row's listeners.
        releasePlayer();
    }

    /**
     * Only the active row's player is released; other rows keep whatever state they have.
     */
    private void releasePlayer() {
        if (playingHolder != null && playingHolder.mediaView != null) {
            playingHolder.mediaView.releasePlayer();
        }
    }

    /**
     * Returns a non-active row to its idle look: paused, cover shown and dimmed by the mask. A
     * null holder or media view is ignored.
     */
    private void resetHolder(VideoItemHolder tmpHolder) {
        if (tmpHolder != null && tmpHolder.mediaView != null) {
            tmpHolder.mediaView.pause();
            tmpHolder.setCoverVisible(true);
            tmpHolder.maskView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Pauses the active row and resets its duration and click listeners, then flags the stop as
     * user-initiated. The cover is hidden if the video was playing at the moment of the call and
     * shown otherwise. playingHolder and playingPosition are left unchanged; callers set them.
     */
    protected void stopCurrentVideo() {
        if (this.playingHolder != null && playingHolder.mediaView != null) {
            if (this.playingHolder.mediaView.isPlaying()) {
                playingHolder.setCoverVisible(false);
            } else {
                playingHolder.setCoverVisible(true);
            }
            playingHolder.mediaView.pause();
            VideoItemViewHolder.OnVideoClickListener videoClickListener = (VideoItemViewHolder.OnVideoClickListener) playingHolder.mediaView.getTag(R.id.video_onclick_listener);
            VideoItemViewHolder.OnDurationListener videoDurationListener = (VideoItemViewHolder.OnDurationListener) playingHolder.mediaView.getTag(R.id.video_onduration_listener);
            if (videoDurationListener != null) {
                videoDurationListener.reset();
            }
            if (videoClickListener != null) {
                videoClickListener.onVideoStopped();
            }
            playingHolder.mediaView.setUserStop(true);
        }
    }

    @Override
    public void refresh() {
        stopCurrentVideo();
        playingPosition = 0;
        super.refresh();
    }

    /**
     * Despite the name, no network check happens here; the only Wi-Fi test is in playItemView. It
     * cancels the countdown and hides the next prompt, then plays the row onScroll chose if it
     * differs from playingPosition.
     */
    public void isNetworkAvailable() {
        countdownHandler.removeMessages(0);
        countdownSeconds = 3;
        if (playingHolder != null && playingHolder.nextLayout != null) {
            playingHolder.nextLayout.setVisibility(View.GONE);
        }
        if (listView != null) {
            if (playingPosition != firstVisibleIndex) {
                if (playingHolder != null && playingHolder.pauseOverlay != null) {
                    playingHolder.pauseOverlay.setVisibility(View.INVISIBLE);
                }
                // visibleChildIndex is a child index (0 or 1) within the list and
                // firstVisibleIndex is the matching data index, both left by the last onScroll.
                playItemView(listView.getChildAt(visibleChildIndex), firstVisibleIndex);
            }

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // A new session id is taken before registering, so sticky events delivered on registration
        // are compared against the id of this start.
        eventSessionId = UUID.randomUUID().toString();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering in onStop pairs with the registration in onStart, so like events arrive
        // only while the fragment is started.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Sticky, so the latest posted PraiseEBEntity is delivered as soon as the fragment registers.
     * It applies the like state and count to the row with the same scid, but only when the
     * fragment is attached and the event id is non-empty and not this page's own session id.
     * notifyDataChanged runs only if a value actually changed; exceptions are logged and
     * swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPraiseEvent(PraiseEBEntity data) {
        try {
            if (data == null || StringUtils.isEmpty(data.scid)) {
                return;
            }
            POChannel findPOChannel = findChannelByScid(data.scid);
            if (findPOChannel != null && StringUtils.isNotEmpty(findPOChannel.scid) && getActivity() != null && isAdded() && StringUtils.isNotEmpty(data.eventId) && !data.eventId.equals(eventSessionId)) {
                if (findPOChannel.selfmark != data.selfmark || findPOChannel.like_count != data.like_count) {
                    findPOChannel.selfmark = data.selfmark;
                    findPOChannel.like_count = data.like_count;
                    notifyDataChanged();
                }

            }
        } catch (Exception e) {
            Logger.error("" + e.getMessage());
        }

    }

    /**
     * Linear scan returning the first row whose scid equals the argument; returns null for an
     * empty scid, a null list or no match.
     */
    private POChannel findChannelByScid(String scid) {
        if (items != null && !StringUtils.isEmpty(scid)) {
            for (T item : items) {
                POChannel tmpItem = (POChannel) item;
                if (scid.equals(tmpItem.scid)) {
                    return tmpItem;
                }
            }

        }

        return null;
    }

    /**
     * With auto-play on and a different index, the previous row is stopped and this row becomes
     * active. Playback starts only on Wi-Fi and when liveStatus is not 1, yet the row counts as
     * active either way, so scrolling back does not retrigger it. Otherwise the row is only marked
     * deferredPlay. Example: auto-play off, so deferredPlay is set to true and nothing starts.
     */
    private void playItemView(View itemView, int index) {
        if (itemView != null && itemView.getTag() != null) {
            Object tag = itemView.getTag();
            if (tag instanceof VideoItemViewHolder && ((VideoItemViewHolder) tag).getHolder() != null) {
                if (autoPlay && index != playingPosition) {
                    stopCurrentVideo();
                    playingPosition = index;
                    playingHolder = ((VideoItemViewHolder) tag).getHolder();
                    POChannel tmpChannel = (POChannel) getItem(index);
                    boolean currentState = NetworkUtils.isWifiAvailable(getActivity());
                    if (tmpChannel != null && tmpChannel.liveStatus != 1 && currentState) {
                        ((VideoItemViewHolder) tag).playChannel(tmpChannel);
                    }
                } else {
                    ((VideoItemViewHolder) tag).deferredPlay = true;
                }

            }
        }
    }

    /**
     * Subclasses override these two values; both go into every VideoItemViewHolder built in
     * getView.
     */
    protected String getPageType() {
        return "list";
    }

    protected int getListCode() {
        return 10003;
    }

    /**
     * With auto-play on, only the active index may play: if playingPosition is 3, a request from
     * row 5 returns false. With auto-play off, every request is allowed and the requesting row
     * becomes the active one.
     */
    private VideoItemViewHolder.PlayRequestCheck playRequestListener = new VideoItemViewHolder.PlayRequestCheck() {

        @Override
        public boolean canPlay(VideoItemHolder holder, int index) {
            if (index != playingPosition && autoPlay) {
                return false;
            } else {
                if (!autoPlay) {
                    playingPosition = index;
                    playingHolder = holder;
                }
                return true;
            }

        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fullscreenController.setFullscreen(true);
        if (fullscreenController != null && currentMediaView != null) {
            fullscreenController.setVideoSize(currentMediaView.getVideoWidth(), currentMediaView.getVideoHeight());
        }

    }

    /**
     * One callback instance is shared by every row holder; each method acts on playingHolder
     * rather than on the row that fired it.
     */
    private VideoItemViewHolder.PlaybackCallback playbackCallback = new VideoItemViewHolder.PlaybackCallback() {

        @Override
        public void onFullscreenChanged(boolean fullscreen, VideoItemHolder holder, POChannel channel) {
            savedScrollY = listView.getScrollY();
            getActivity().setRequestedOrientation(fullscreen ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            currentMediaView = holder.mediaView;
            if (fullscreen && fullscreenController != null) {
                if (playingHolder != null) {
                    if (playingHolder.pauseOverlay != null) {
                        playingHolder.pauseOverlay.setVisibility(View.GONE);
                    }
                }
                countdownHandler.removeMessages(0);

                listView6.setVisibility(View.GONE);
                fullscreenController.attachMediaView(holder.mediaView);
                if (playingHolder.controlsLayout.getVisibility() == View.VISIBLE) {
                    fullscreenController.showControls(true);
                }

                fullscreenController.bind(channel, holder);
                fullscreenController.setVideoSize(holder.mediaView.getVideoWidth(), holder.mediaView.getVideoHeight());
            }
        }

        @Override
        public void onCompletion(int index) {
            boolean fullscreenLoaded = fullscreenController != null && fullscreenController.fullscreenView != null && fullscreenController.fullscreenView.getVisibility() == View.VISIBLE;
            playingHolder.setCoverVisible(false);
            playingHolder.controlsLayout.setVisibility(View.GONE);
            playingHolder.progressLayout.setVisibility(View.GONE);
            playingHolder.coverLayout.setVisibility(View.GONE);
            playingHolder.maskView.setVisibility(View.INVISIBLE);
            playingHolder.pauseOverlay.setVisibility(View.VISIBLE);
            playingHolder.nextLayout.setVisibility(View.VISIBLE);
            if (fullscreenController != null && playingHolder != null && playingHolder.mediaView != null) {
                fullscreenController.setDuration(playingHolder.mediaView.getDuration());
            }

            if (fullscreenLoaded) {
                playingHolder.nextLayout.setVisibility(View.GONE);
            }
            if (index + 1 == items.size()) {// last item completed
                countdownHandler.removeMessages(0);
                playingHolder.nextLayout.setVisibility(View.GONE);
                playingHolder.pauseOverlay.setVisibility(View.VISIBLE);
                playingHolder.maskView.setVisibility(View.INVISIBLE);
                playingHolder.timeText.setText(TimeUtils.formatDuration(0, false));
                playingHolder.playIcon.setImageResource(R.drawable.video_seekbar_play_untransparent);
            }

        }

        @Override
        public void onNextCountdown() {
            if (getActivity() != null && getResources() != null) {
                boolean fullscreenHidden = fullscreenController != null && fullscreenController.fullscreenView != null && fullscreenController.fullscreenView.getVisibility() != View.VISIBLE;
                if (fullscreenHidden) {
                    int size = items.size();
                    if (playingPosition + 1 < size) {
                        countdownSeconds = 3;
                        if (countdownSeconds > 0) {
                            countdownSeconds--;
                            String second = getResources().getString(R.string.video_item_second);
                            playingHolder.nextButton.setText(countdownSeconds + second);
                            countdownHandler.sendEmptyMessage(0);
                        }
                    }
                }
            }

        }

        @Override
        public void onStarted() {


        }

        @Override
        public void onCancelNext() {
            if (getActivity() != null && getResources() != null) {
                countdownSeconds = 3;
                countdownHandler.removeMessages(0);
                if (playingHolder.nextLayout != null) {
                    playingHolder.nextLayout.setVisibility(View.GONE);
                }

            }

        }

    };

    // counts down on the "next" button and plays the next item when it reaches zero
    private Handler countdownHandler = new Handler() {
        // Each message shows the remaining seconds. At 0 the next button is clicked, which scrolls
        // to the next row; otherwise the pause overlay is kept visible, the count is lowered and
        // the next tick is posted 1000 ms later. Every tick uses what 0, so removeMessages(0)
        // cancels the whole countdown.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            playingHolder.nextButton.setText(countdownSeconds + getResources().getString(R.string.video_item_second));
            if (countdownSeconds == 0) {
                countdownHandler.removeMessages(0);
                if (playingHolder.nextButton != null) {
                    playingHolder.nextButton.performClick();
                }
            } else {
                if (playingHolder.pauseOverlay != null && playingHolder.pauseOverlay.getVisibility() != View.VISIBLE) {
                    playingHolder.pauseOverlay.setVisibility(View.VISIBLE);
                }
                countdownSeconds--;
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    /**
     * Every cancel path resets this to 3, so the next countdown always starts fresh.
     */
    private int countdownSeconds = 3;

    /**
     * Scrolls the row after the active one to the top; the header count is added because list
     * positions include headers. Example: one header and playingPosition 4 gives list position 6.
     * Playback of that row starts through onScroll and onScrollStateChanged once the scroll
     * settles.
     */
    private View.OnClickListener nextVideoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            if (playingPosition + 1 < items.size()) {
                countdownSeconds = 3;
                listView.smoothScrollToPositionFromTop(playingPosition + ((ListView) listView).getHeaderViewsCount() + 1, 0);
                playingHolder.setCoverVisible(true);
                if (playingHolder.pauseOverlay != null) {
                    playingHolder.pauseOverlay.setVisibility(View.GONE);
                }
            }
        }
    };
    /**
     * Child index (0 or 1) of the row onScroll last chose as active; pairs with firstVisibleIndex.
     */
    private int visibleChildIndex = 0;
    /**
     * Reused by onScroll for getGlobalVisibleRect, so scrolling does not allocate a new Rect on
     * every call.
     */
    Rect visibleRect = new Rect();
    private int[] locationOnScreen = new int[2];
    private int screenHeight = ScreenUtils.getScreenSize(getActivity());
    private int screenWidth;
    /**
     * Makes row 0 auto-start once; it is reset whenever a brand-new view is inflated for position
     * 0.
     */
    private boolean hasPlayedFirst = false;
    private boolean autoPlayAllowed = true;
    /**
     * Counts fresh inflations for position 0. The first one plays the row, and later ones only
     * prepare the video (see autoPlayIfVisible).
     */
    private int bindCount = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        POChannel channel = (POChannel) items.get(position);
        VideoItemViewHolder holder;
        ChannelItemHolder itemHolder;
        BaseItemHolder baseItemHolder;
        if (convertView == null) {
            if (position == 0) {
                hasPlayedFirst = false;
                bindCount++;
            }
            // The inflation context falls back from the activity, to getContext(), to
            // getSafeContext(), and finally to the application context, so a detached fragment can
            // still inflate.
            convertView = View.inflate(getActivity() == null ? getContext() == null ? getSafeContext() == null ? VideoApplication.getAppContext() : getSafeContext() : getContext() : getActivity(), R.layout.video_item_play, null);
            baseItemHolder = new BaseItemHolder(convertView);
            itemHolder = new ChannelItemHolder(convertView);
            holder = new VideoItemViewHolder(getActivity(), convertView, getPageType(), getListCode(), itemHolder);
            holder.setPlaybackCallback(playbackCallback);
            if (fullscreenController != null) {
                holder.setFullscreenController(fullscreenController);
            }
            holder.eventSessionId = eventSessionId;
            holder.bindPrimary(position, channel, baseItemHolder);
            holder.bindSecondary(position, channel, baseItemHolder);
            holder.setPlayRequestCheck(playRequestListener);
            bindTopClickListeners(itemHolder);
            bindBottomClickListeners(holder.getHolder(), baseItemHolder, channel, position);
            // onScroll, playItemView and isNetworkAvailable recognise video rows by this default
            // tag; updateRelationView reads the top holder by its id.
            convertView.setTag(holder);
            convertView.setTag(R.id.video_bottom_layout, baseItemHolder);
            convertView.setTag(R.id.video_top_layout, itemHolder);
            holder.getHolder().nextButton.setOnClickListener(nextVideoClickListener);
            holder.getHolder().pauseOverlay.setOnClickListener(itemClickListener);
            holder.getHolder().nicknameView.setEllipsize(TextUtils.TruncateAt.END);
            holder.getHolder().nicknameView.setMaxLines(2);
        } else {
            holder = (VideoItemViewHolder) convertView.getTag();
            baseItemHolder = (BaseItemHolder) convertView.getTag(R.id.video_bottom_layout);
            holder.rebind(holder.getHolder(), position, channel, baseItemHolder);
            itemHolder = (ChannelItemHolder) convertView.getTag(R.id.video_top_layout);
        }
        // Refreshed on every bind, because a recycled row moves to a new position.
        holder.getHolder().nextButton.setTag(position);
        // The last argument is 1 for the first row and 2 for every other row.
        holder.bindTracking(pageName, pageName, channel.scid, 2, referPageId, sourceType, position == 0 ? 1 : 2);
        holder.setTitles(StringUtils.isNotEmpty(pageType) && position == 0 ? firstItemTitle : defaultTitle, StringUtils.isNotEmpty(pageType) && position == 0 ? firstItemSubtitle : defaultSubtitle);
        bindItemView(type, holder.getHolder(), baseItemHolder, itemHolder, channel, position);
        autoPlayIfVisible(position, holder, channel, itemHolder);
        return convertView;
    }

    public void setAutoPlayAllowed(boolean allowed) {
        autoPlayAllowed = allowed;
    }

    /**
     * Only position 0, only while the fragment is visible to the user and attached, and only once
     * per fresh inflation of row 0. Row 0 becomes the active, unmasked holder. It plays the item
     * at playingPosition, which after refresh is 0. If the channel has a scid and this is not the
     * first inflation (bindCount 2 or more), the video is only prepared.
     */
    private void autoPlayIfVisible(int first, VideoItemViewHolder holder, POChannel channel, ChannelItemHolder channelItemHolder) {
        if (first == 0 && getUserVisibleHint() && !hasPlayedFirst && getActivity() != null) { //only auto play while this Fragment is in front
            hasPlayedFirst = true;
            playingHolder = holder.getHolder();
            holder.getHolder().maskView.setVisibility(View.INVISIBLE);
            if (autoPlayAllowed) {
            }
            if (StringUtils.isNotEmpty(channel.scid)) {
                if (bindCount < 2) {

                    holder.playChannel((POChannel) getItem(playingPosition));
                } else {
                    holder.getHolder().prepareVideo();
                }
            } else {
                holder.playChannel((POChannel) getItem(playingPosition));
            }
        }
    }

    /**
     * Every clickable sub-view gets its row position as an Integer tag; itemClickListener reads
     * this back, so it must be reapplied whenever a row is recycled.
     */
    private void tagItemPositions(VideoItemHolder holder, BaseItemHolder baseItemHolder, ChannelItemHolder channelItemHolder, int position) {
        holder.headerLayout.setTag(position);
        holder.nicknameView.setTag(position);
        holder.moreButton.setTag(position);
        baseItemHolder.commentLayout.setTag(position);
        channelItemHolder.topLayout.setTag(position);
        channelItemHolder.iconView.setTag(position);
        channelItemHolder.nameView.setTag(position);
        baseItemHolder.bottomLayout.setTag(position);
        holder.titleLayout.setTag(position);
        holder.topicView.setTag(position);
        holder.shareButton.setTag(position);
    }

    /**
     * Returns early when there is no activity or holder. After binding content it sets the cover
     * and mask state. While fullscreen shows the active row, that row keeps its cover and is
     * unmasked. With auto-play, other rows show covers and the active row is unmasked. Without
     * auto-play, every row except the first shows its cover.
     */
    public void bindItemView(int type, VideoItemHolder holder, BaseItemHolder baseItemHolder, ChannelItemHolder channelItemHolder, POChannel channel, int position) {
        if (holder == null || baseItemHolder == null || getActivity() == null) {
            return;
        }
        tagItemPositions(holder, baseItemHolder, channelItemHolder, position);
        holder.headerLayout.setVisibility(View.VISIBLE);
        if (holder == null || channel == null) {
            return;
        }
        channelItemHolder.topLayout.setBackgroundColor(getResources().getColor(R.color.color_121318));
        channelItemHolder.nameView.setTextColor(getResources().getColor(R.color.color_919191));
        channelItemHolder.subtitleView.setTextColor(getResources().getColor(R.color.color_666666));
        channelItemHolder.detailView.setTextColor(getResources().getColor(R.color.color_666666));
        holder.nicknameView.setTextColor(getResources().getColor(R.color.color_919191));
        holder.timeView.setTextColor(getResources().getColor(R.color.color_666666));
        holder.forwardLayout.setVisibility(View.GONE);
        bindTopInfo(holder, channelItemHolder, channel, position);
        ChannelItemBinder.bindVideo(getActivity(), holder, channel);
        ChannelItemBinder.bindNickname(getActivity(), holder.nicknameView, position, channelItemHolder.topLayout, holder);
        ChannelItemBinder.bindTopic(getActivity(), channel.topicStr, holder.topicView, topicClickListener, holder.topicLayout, R.drawable.video_item_topic_shape, 0.8f);
        ChannelItemBinder.bindCommentCount(getActivity(), baseItemHolder.commentCountView, channel.comment_count);
        ChannelItemBinder.bindLikeCount(getActivity(), baseItemHolder.likeIcon, baseItemHolder.likeCountView, channel);
        if (fullscreenController != null && fullscreenController.isShowing() && playingPosition == position) {
            holder.setCoverVisible(true);
            holder.maskView.setVisibility(View.INVISIBLE);

        } else if (autoPlay) {
            if (playingPosition != position) {
                holder.setCoverVisible(true);
            } else {
                holder.maskView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (position > 0) {
                holder.setCoverVisible(true);
            }
        }

    }

    /**
     * Overridable. Inside RewardDetailAvtivity the follow button is hidden and the bottom part is
     * not bound; elsewhere the follow button reflects the row's relation.
     */
    protected void bindTopInfo(VideoItemHolder holder, ChannelItemHolder channelItemHolder, POChannel channel, int position) {
        channelItemHolder.topLayout.setVisibility(View.VISIBLE);
        ChannelItemBinder.bindChannelTop(getActivity(), channelItemHolder, channel, false);
        if (getActivity() instanceof RewardDetailAvtivity) {
            channelItemHolder.relationView.setVisibility(View.GONE);
        } else {
            ChannelItemBinder.bindChannelBottom(getActivity(), holder, channelItemHolder, channel);
            FollowButtonHelper.bindRelation(getActivity(), channelItemHolder.relationView, Integer.valueOf(channel.relation), channel.suid);
        }
    }

    @Override
    public boolean handleBackPressed() {

        if (fullscreenController != null && fullscreenController.fullscreenView.getVisibility() == View.VISIBLE) {
            fullscreenController.pause();
            return true;
        } else {
            return super.handleBackPressed();
        }
    }

    /**
     * Created in onViewCreated and shared with every row holder; the fullscreen view is owned by
     * this one controller.
     */
    protected FullscreenController fullscreenController;

    /**
     * Listeners are attached once per inflated view; because the position tags are refreshed on
     * every bind, one shared listener serves all rows.
     */
    private void bindTopClickListeners(ChannelItemHolder channelItemHolder) {
        channelItemHolder.topLayout.setOnClickListener(itemClickListener);
        channelItemHolder.iconView.setOnClickListener(itemClickListener);
        channelItemHolder.nameView.setOnClickListener(itemClickListener);
    }

    private void bindBottomClickListeners(VideoItemHolder holder, BaseItemHolder baseItemHolder, POChannel channel, int position) {
        holder.nicknameView.setOnClickListener(itemClickListener);
        baseItemHolder.commentLayout.setOnClickListener(itemClickListener);
        baseItemHolder.bottomLayout.setOnClickListener(itemClickListener);
        holder.topicView.setOnClickListener(itemClickListener);
        holder.shareButton.setOnClickListener(itemClickListener);
        holder.maskView.setOnClickListener(itemClickListener);
    }

    /**
     * While the active row's title is faded (alpha below 1), a tap only stops and restarts its
     * duration updates. Otherwise the view's tag is read as the topic name and, if it is
     * non-empty, the topic page opens.
     */
    protected View.OnClickListener topicClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            if (playingHolder.titleLayout.getAlpha() < 1f) {
                VideoItemViewHolder.OnDurationListener videoDurationListener = (VideoItemViewHolder.OnDurationListener) playingHolder.mediaView.getTag(R.id.video_onduration_listener);
                videoDurationListener.stopUpdates();
                videoDurationListener.startUpdates();
            } else {
                String stpName = (String) v.getTag();
                if (StringUtils.isNotEmpty(stpName)) {
                    Intent intent = new Intent(getActivity(), TopicActivity.class);
                    intent.putExtra("stpName", stpName);
                    intent.putExtra("referPageId", referPageId);
                    startActivity(intent);
                }
            }

        }
    };

    /**
     * Without a network or channel, only the network-error toast is shown.
     */
    private void openUserPage(POChannel channel) {
        if (!NetworkUtils.isNetworkAvailable(getActivity()) || channel == null) {
            ToastUtils.show(getString(R.string.networkerror));
            return;
        }
        Intent intent = new Intent(getActivity(), MyPage.class);
        intent.putExtra("suid", channel.suid);
        intent.putExtra("nick", channel.nick);
        intent.putExtra("isBack", true);
        intent.putExtra("referPageId", referPageId);
        startActivity(intent);
    }

    /**
     * Taps on the restart layout are ignored, and only views tagged with an Integer position are
     * handled. Any handled tap cancels the next-video countdown first, then dispatches on the view
     * id. Content taps open the detail page, unless the active cover is faded, in which case they
     * restart the duration updates; nothing happens at all when no row is active. Avatar and
     * nickname taps open the user page, and the comment area opens the detail page with input
     * shown.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            if (v.getId() == R.id.restart_layout) {
                return;
            }
            if (v != null && v.getTag() != null && (v.getTag() instanceof Integer)) {
                countdownSeconds = 3;
                countdownHandler.removeMessages(0);
                if (playingHolder != null && playingHolder.nextLayout != null) {
                    playingHolder.nextLayout.setVisibility(View.GONE);
                }
                int index = (Integer) v.getTag();
                POChannel channel = (POChannel) getItem(index);
                if (channel == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.forward_text:
                    case R.id.be_forward_layout:
                    case R.id.topic_layout:
                    case R.id.time:
                    case R.id.video_des:
                    case R.id.content:
                    case R.id.video_bottom_layout:
                    case R.id.video_top_layout:
                        if (playingHolder != null) {
                            if (playingHolder.coverLayout.getAlpha() < 1f) {
                                VideoItemViewHolder.OnDurationListener videoDurationListener = (VideoItemViewHolder.OnDurationListener) playingHolder.mediaView.getTag(R.id.video_onduration_listener);
                                videoDurationListener.stopUpdates();
                                videoDurationListener.startUpdates();
                            } else {
                                openVideoDetail(channel, false);

                            }
                        }

                        break;
                    case R.id.icon:
                    case R.id.nickname:
                    case R.id.be_forward_icon:
                    case R.id.be_forward_nickname:
                        // The icon and nickname group checks the title layout's alpha, whereas the
                        // content group above checks the cover layout's alpha.
                        if (playingHolder != null && playingHolder.titleLayout.getAlpha() < 1f) {
                            VideoItemViewHolder.OnDurationListener videoDurationListener = (VideoItemViewHolder.OnDurationListener) playingHolder.mediaView.getTag(R.id.video_onduration_listener);
                            videoDurationListener.stopUpdates();
                            videoDurationListener.startUpdates();
                        } else {
                            openUserPage(channel);
                        }
                        break;
                    case R.id.comment_layout:
                        openVideoDetail(channel, true);
                        break;
                    default:
                        break;

                }
            }
        }
    };

    /**
     * The whole channel object goes along as the "channel" extra; a null channel does nothing.
     */
    public void openVideoDetail(POChannel channel, boolean isShowInput) {
        if (channel != null) {
            Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
            intent.putExtra("isShowInput", isShowInput);
            intent.putExtra("channel", channel);
            intent.putExtra("referPageId", referPageId);
            startActivity(intent);
        }
    }

    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void showListView() {
        listView6.setVisibility(View.VISIBLE);
    }

    /**
     * Converts the data position to a child index by subtracting the first visible position: first
     * visible 3 and position 5 gives child 2. Rows before the first visible one, or without a
     * child view or top holder, are skipped. The item's relation is also set here, before the
     * follow button is redrawn.
     */
    public void updateRelationView(int position, int relation) {
        int start = listView.getFirstVisiblePosition();
        if (position - start >= 0) {
            View view = this.listView.getChildAt(position - start);
            if (view == null) {
                return;
            }
            ChannelItemHolder channelItemHolder = (ChannelItemHolder) view.getTag(R.id.video_top_layout);
            if (channelItemHolder == null) {
                return;
            }
            POChannel tmpChannel = (POChannel) items.get(position);
            tmpChannel.relation = relation;
            channelItemHolder.relationView = (TextView) view.findViewById(R.id.relation);
            FollowButtonHelper.bindRelation(getActivity(), channelItemHolder.relationView, Integer.valueOf(relation), tmpChannel.suid);
        }

    }

    /**
     * Callback for a selected string; nothing in this class implements or calls it.
     */
    public interface OnStringSelectedListener {
        public void onSelected(String item);
    }
}

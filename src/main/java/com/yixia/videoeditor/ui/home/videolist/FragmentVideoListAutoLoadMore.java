/*
 * Shows a ranked list of videos, plays the row nearest the top once scrolling settles, and hands a
 * playing video to a fullscreen controller. During a scroll, onScroll picks playPosition and
 * childIndex from the visible children; when scrolling goes idle, isNetworkAvailable passes that
 * choice to playItemAt. playItemAt pauses the old row and starts the new one. currentPosition and
 * currentHolder are shared by the play-request check, the lifecycle callbacks, the click handlers
 * and the countdown to the next item. Item data stays in step through ChannelObservable
 * notifications, registered in onViewCreated and removed in onDestroyView, and through sticky
 * EventBus praise events, registered in onStart and removed in onStop.
 */
package com.yixia.videoeditor.ui.home.videolist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.yixia.videoeditor.ui.helper.ClickStats;
import com.yixia.videoeditor.ui.follow.FollowButtonHelper;
import com.yixia.videoeditor.ui.base.fragment.FragmentPagePull;
import com.yixia.videoeditor.ui.find.TopicActivity;
import com.yixia.videoeditor.ui.find.view.PageRefer;
import com.yixia.videoeditor.ui.home.ChannelItemBinder;
import com.yixia.videoeditor.ui.home.ChannelItemHolder;
import com.yixia.videoeditor.ui.home.ChannelObservable;
import com.yixia.videoeditor.detail.ui.VideoDetailActivity1;
import com.yixia.videoeditor.ui.home.VideoItemHolder;
import com.yixia.videoeditor.ui.home.VideoItemViewHolder;
import com.yixia.videoeditor.commom.utils.TimeUtils;
import com.yixia.videoeditor.my.ui.MyPage;
import com.yixia.videoeditor.ui.reward.RewardDetailAvtivity;
import com.yixia.videoeditor.ui.view.MediaView;
import com.yixia.videoeditor.ui.view.MediaView1;
import com.yixia.videoeditor.utils.LoginUtils;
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
 * Every element of items is cast to POChannel, so subclasses must fill the list with POChannel
 * objects whatever T is declared as.
 */
public abstract class FragmentVideoListAutoLoadMore<T> extends FragmentPagePull<T> implements VideoItemViewHolder.ItemCallback, FullscreenController.Listener, Observer {

    /**
     * The same list as listView, cast once to ListView; it is hidden while a video is fullscreen
     * and shown again in showListView.
     */
    protected ListView listView4;
    /**
     * 正在播放的位置
     */
    public volatile int currentPosition = -1;
    /**
     * Holder of the row that is playing or was played last. It is set by playItemAt, by
     * autoPlayFirstItem, and by playListener when autoplay is off.
     */
    protected volatile VideoItemHolder currentHolder;
    public List<MediaView> mediaViews = new ArrayList<MediaView>();
    /**
     * Re-read from LoginUtils.isAutoPlay in update, onResume, isNetworkAvailable and
     * autoPlayForced, so a setting changed elsewhere takes effect without recreating the fragment.
     */
    protected boolean autoPlayEnabled;
    /**
     * Cleared whenever a fresh row view is inflated for position 0 and set by autoPlayFirstItem,
     * so the first row auto-starts at most once per such inflation.
     */
    private boolean firstItemBound = false;
    /**
     * Stays null until initVideoController runs; fullscreen hand-off and controller updates are
     * skipped while it is null.
     */
    private FullscreenController ctr;
    /**
     * Last scroll state reported by the list; onScroll does its work only while this is not idle.
     */
    private int scrollState;
    /**
     * Media view last handed over in onFullscreenChanged; onConfigurationChanged uses its video
     * size to resize the controller.
     */
    private MediaView1 currentMediaView;
    private boolean dimTopLayout = false;
    /**
     * Counts fresh inflations of the row at position 0. Only the first one (count 1) starts
     * playback at once; later ones only prepare the video.
     */
    private int bindCount = 0;
    private boolean showCover = false;
    protected boolean isMute;
    /**
     * A new random id on each onStart. It is given to every newly created row as eventSessionId,
     * and praise events carrying this same id are ignored in onPraiseEvent.
     */
    private String eventId;
    /** The signed-in user's id and the page this list was opened from (statistics); set by the page. */
    protected String userId;
    protected PageRefer sourceChannel;

    /**
     * displayWidth is captured here because onScroll compares a row's visible bottom against half
     * of it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
        displayWidth = ScreenUtils.getScreenWidth(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_pull_and_down, container, false);
    }

    /**
     * Finds the next-item bar and its countdown label, caches the ListView cast, reads the
     * autoplay and mute settings, and wires the observer and the touch listener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nextLayout = view.findViewById(R.id.next_layout);
        countdownView = (TextView) view.findViewById(R.id.countdown);
        if (null != nextLayout) {
            nextLayout.setOnClickListener(nextClickListener);
        }
        listView4 = (ListView) listView;

        autoPlayEnabled = LoginUtils.isAutoPlay();
        isMute = LoginUtils.getBoolean(getSafeContext(), "setting", "mute");

        // Paired with deleteObserver in onDestroyView; the observable is a singleton and would
        // otherwise keep notifying this fragment after its views are gone.
        ChannelObservable.getInstance().addObserver(this);
        listView.setOnTouchListener(touchListener);
    }

    /**
     * A subclass must call this with the view that hosts the fullscreen player. Rows created
     * before the call never get the controller, because getView attaches ctr only when it is
     * non-null at inflation time.
     */
    public void initVideoController(View view) {
        ctr = new FullscreenController(getActivity(), view);
        if (null != ctr) {
            ctr.setMode(1);
            ctr.setListener(this);
        }
    }

    /**
     * Reacts to two notification kinds identified by the "my_observable_key" entry: a
     * follow-relation change for a user (suid) and a comment-count change for a video (scid).
     */
    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        autoPlayEnabled = LoginUtils.isAutoPlay();
        if (data != null && data instanceof HashMap) {
            HashMap hashMap = (HashMap) data;
            if (hashMap != null) {
                // A relation change also cancels any pending next-item countdown. Every item by
                // that user is updated, not just the first, so a user with several videos in the
                // list has each follow button refreshed.
                if ((hashMap.get("my_observable_key").equals("update_relation"))) {
                    countdownSeconds = 0;
                    countdownHandler.removeMessages(0);
                    if (nextLayout != null) {
                        nextLayout.setVisibility(View.GONE);
                    }
                    int newRelation = (Integer) hashMap.get("relation");
                    String suid = (String) hashMap.get("suid");
                    for (int i = 0; i < items.size(); i++) {
                        POChannel poChannel = (POChannel) items.get(i);
                        if (poChannel != null && poChannel.suid.equals(suid)) {
                            poChannel.relation = newRelation;
                            updateRelationIcon(i, poChannel.relation);
                            notifyDataChanged();
                        }
                    }
                } else if ((hashMap.get("my_observable_key").equals("update_comment"))) {
                    // Each item with a matching scid gets the new count; notifyDataChanged runs
                    // once per match so the rows redraw with it.
                    String scid = (String) hashMap.get("scid");
                    int commentCount = (Integer) hashMap.get("commentCount");
                    for (int i = 0; i < items.size(); i++) {
                        POChannel poChannel = (POChannel) items.get(i);
                        if (poChannel != null && poChannel.scid.equals(scid)) {
                            poChannel.comment_count = commentCount;
                            notifyDataChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * While a finger is down or moving, progress updates of the playing row pause; on any other
     * action they resume. Returning false lets the list still scroll. It relies on the row's media
     * view carrying its duration listener under the video_onduration_listener tag.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            NBSEventTrace.onTouchEvent(v, event);
            if (currentHolder != null) {
                VideoItemViewHolder.OnDurationListener durationListener = (VideoItemViewHolder.OnDurationListener) currentHolder.mediaView.getTag(R.id.video_onduration_listener);
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    durationListener.stopUpdates();
                } else {
                    durationListener.startUpdates();
                }
            }
            return false;
        }
    };


    @Override
    public void onDestroyView() {
        ChannelObservable.getInstance().deleteObserver(this);
        super.onDestroyView();
    }

    /**
     * Only the idle state does work. It calls isNetworkAvailable, which plays the row chosen by
     * the last onScroll call.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        this.scrollState = scrollState;
        switch (scrollState) {
        case SCROLL_STATE_IDLE:
            isNetworkAvailable();
            break;
        case SCROLL_STATE_FLING:
        case SCROLL_STATE_TOUCH_SCROLL:
            break;
        default:
            break;
        }
    }

    private int scrollY;

    /**
     * Index among the list's visible children (0 or 1) of the row to play; written by onScroll and
     * read by isNetworkAvailable and autoPlayForced.
     */
    private int childIndex = 0;

    /**
     * Reused on every scroll callback so no Rect is allocated per frame.
     */
    Rect visibleRect = new Rect();

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (view != null) {
            View v = listView.getChildAt(0);
            if (v != null) {
                listView.getFirstVisiblePosition();
                v.getTop();
            }
        }

        /**
         * 没有滑动
         */
        if (scrollState == SCROLL_STATE_IDLE) {
            return;
        }

        /**
         * 没有数据
         **/
        if (listView == null || getCount() <= 0) {
            return;
        }

        if (!loaded) {
            // 页面还没有出现，不能播放，返回
            return;
        }

        if (!getUserVisibleHint()) {
            return;
        }

        /* 获得position的Visible item view */
        int pos = listView.getFirstVisiblePosition() - ((ListView) listView).getHeaderViewsCount();
        playPosition = pos <= 0 ? 0 : pos;
        childIndex = (pos < 0 ? 1 : 0);

        View secondItem = listView.getChildAt(childIndex);
        if (secondItem != null) {
            secondItem.getGlobalVisibleRect(visibleRect);

            // The threshold is half the screen width, not the row height. Example: width 1080 and
            // a visible bottom of 400 px, which is under 540, so the row below is chosen instead.
            if (visibleRect.bottom > 0 && visibleRect.bottom < (displayWidth / 2)
                    && secondItem.findViewById(R.id.media_view) != null) {
                // 如果这一行有一半是不显示的，播放下一条
                childIndex = 1;
                playPosition = playPosition + 1;

            } else if (playPosition + 2 == getCount() && hasMore) {
                childIndex = 1;
                playPosition = playPosition + 1;
            }
            View firstItem = listView.getChildAt(childIndex);
            Logger.debug("FragmentVideoList  index=" + childIndex + " itemplaypos=" + playPosition + " end=" + hasMore);
            if (firstItem != null && firstItem.getTag() != null) {
                if (firstItem.getTag() instanceof VideoItemViewHolder) {
                    // Child 0 is the row being left. When autoplay is off it is marked
                    // deferredPlay, paused, and shows its cover and play icon again. The chosen
                    // row at child 1 then has its mask hidden.
                    if (childIndex == 1) {
                        View prevView = listView.getChildAt(0);
                        if (prevView != null && (VideoItemViewHolder) prevView.getTag() != null && ((VideoItemViewHolder) prevView.getTag()).getHolder() != null
                                && ((VideoItemViewHolder) prevView.getTag()).getHolder().maskView != null) {
                            if (showCover) {
                                ((VideoItemViewHolder) prevView.getTag()).getHolder().maskView.setVisibility(View.VISIBLE);
                            }
                            if (!autoPlayEnabled) {
                                ((VideoItemViewHolder) prevView.getTag()).deferredPlay = true;
                                stopPlayer(((VideoItemViewHolder) prevView.getTag()).getHolder());
                                ((VideoItemViewHolder) prevView.getTag()).getHolder().coverLayout.setVisibility(View.VISIBLE);
                                ((VideoItemViewHolder) prevView.getTag()).getHolder().playIcon.setVisibility(View.VISIBLE);
                            }
                            ((VideoItemViewHolder) listView.getChildAt(1).getTag()).getHolder().maskView.setVisibility(View.INVISIBLE);
                        }

                    } else {
                        // Here the chosen row is child 0, so the row just below it, child 1, is
                        // the one that gets the same treatment.
                        View prevView = listView.getChildAt(1);
                        if (prevView != null) {
                            if (prevView.getTag() != null && ((VideoItemViewHolder) prevView.getTag()).getHolder() != null
                                    && ((VideoItemViewHolder) prevView.getTag()).getHolder().maskView != null) {
                                if (showCover) {
                                    ((VideoItemViewHolder) prevView.getTag()).getHolder().maskView.setVisibility(View.VISIBLE);
                                }
                                if (!autoPlayEnabled) {
                                    ((VideoItemViewHolder) prevView.getTag()).deferredPlay = true;
                                    stopPlayer(((VideoItemViewHolder) prevView.getTag()).getHolder());
                                    ((VideoItemViewHolder) prevView.getTag()).getHolder().coverLayout.setVisibility(View.VISIBLE);
                                    ((VideoItemViewHolder) prevView.getTag()).getHolder().playIcon.setVisibility(View.VISIBLE);
                                }
                            }
                            ((VideoItemViewHolder) listView.getChildAt(0).getTag()).getHolder().maskView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    private int[] locationOnScreen = new int[2];
    private int displayWidth;
    private int displayHeight = ScreenUtils.getScreenWidth();
    /**
     * Item position, not counting headers, that onScroll picked to play; isNetworkAvailable
     * compares it with currentPosition.
     */
    private int playPosition;

    /**
     * Given to every row. With autoplay on, only the row at currentPosition may start. With
     * autoplay off, any row may start and it becomes current. Example: autoplay on,
     * currentPosition 3, a request from row 5 returns false.
     */
    private VideoItemViewHolder.PlayRequestCheck playListener = new VideoItemViewHolder.PlayRequestCheck() {
        @Override
        public boolean canPlay(VideoItemHolder holder, int position) {
            if ((position != currentPosition) && autoPlayEnabled) {
                return false;
            } else {
                if (!autoPlayEnabled) {
                    currentPosition = position;
                    currentHolder = holder;
                }
                return true;
            }
        }
    };
    /**
     * Callbacks each row reports its playback events to.
     */
    private VideoItemViewHolder.PlaybackCallback itemListener = new VideoItemViewHolder.PlaybackCallback() {
        @Override
        public void onFullscreenChanged(boolean isFullScreen, VideoItemHolder holder, POChannel po) {
            getActivity().setRequestedOrientation(isFullScreen ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            scrollY = listView.getScrollY();
            Logger.debug("FragmentVideoList  scry=" + scrollY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                setFullScreenFlag(getActivity(), true);
            }

            currentMediaView = holder.mediaView;
            // Entering fullscreen cancels the next-item countdown, hides the list, and moves the
            // row's media view into the controller with its data and video size.
            if (isFullScreen && null != ctr) {
                if (null != nextLayout) {
                    nextLayout.setVisibility(View.GONE);
                }
                countdownHandler.removeMessages(0);
                listView4.setVisibility(View.GONE);
                ctr.attachMediaView(holder.mediaView);
                ctr.bind(po, holder);
                ctr.setVideoSize(holder.mediaView.getVideoWidth(), holder.mediaView.getVideoHeight());
            }
        }

        @Override
        public void onCompletion(int duration) {
            if (!autoPlayEnabled) {
                if (null != ctr && currentHolder != null && currentHolder.mediaView != null) {
                    ctr.setDuration(currentHolder.mediaView.getDuration());
                }
                currentHolder.controlsLayout.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onNextCountdown() {
        }

        // Cancels the next-item countdown in the same way update does for a relation change.
        @Override
        public void onCancelNext() {
            countdownSeconds = 0;
            countdownHandler.removeMessages(0);
            if (null != nextLayout) {
                nextLayout.setVisibility(View.GONE);
            }
        }
    };
    private TextView countdownView;

    /**
     * Runs one tick per second with message 0. It shows the current count, then decrements and
     * reschedules; at zero it clicks the next bar to move on. Example: starting from 4, the label
     * shows 4, 3, 2, 1, 0, and after about four seconds the click happens.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countdownView.setText("" + countdownSeconds);
            if (countdownSeconds == 0) {
                countdownHandler.removeMessages(0);
                if (null != nextLayout) {
                    nextLayout.performClick();
                }
            } else {
                if (null != nextLayout && nextLayout.getVisibility() != View.VISIBLE) {
                    nextLayout.setVisibility(View.VISIBLE);
                }
                countdownSeconds--;
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    /**
     * Reset to 4 before each new countdown (isNetworkAvailable, autoPlayForced, next click);
     * setting it to 0 together with removeMessages cancels a countdown.
     */
    private int countdownSeconds = 4;
    private View nextLayout;
    /**
     * Works only when an item follows the current one. The target adds the header count because
     * smoothScrollToPositionFromTop uses list positions. Example: currentPosition 2 with one
     * header scrolls to list position 4. When the scroll settles, onScroll and
     * onScrollStateChanged select and play the new row.
     */
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTrace.onClickEvent(view);
            if (currentPosition + 1 < items.size()) {
                countdownSeconds = 4;
                listView.smoothScrollToPositionFromTop(currentPosition + ((ListView) listView).getHeaderViewsCount() + 1, 0);
                currentHolder.setCoverVisible(true);
                if (null != nextLayout) {
                    nextLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * 恢复上次播放状态
     */
    public boolean wasVideoVisible = false;

    /**
     * Shows the list again and clears the row's user-stop mark. The row is restarted by clicking
     * its play-state view only when autoplay is on and the fragment is hidden; otherwise it shows
     * its play button and cover.
     */
    @Override
    public void onResume() {
        super.onResume();
        autoPlayEnabled = LoginUtils.isAutoPlay();
        if (null != listView) {
            listView.setVisibility(View.VISIBLE);
        }
        if (null != currentHolder) {
            if (null != currentHolder) {
                currentHolder.mediaView.setUserStop(false);
            }
            if (null != currentHolder) {
                if (autoPlayEnabled && isHidden()) {
                    currentHolder.playStateView.performClick();
                    ClickStats.onEvent(getContext(), "HotList");
                } else {
                    currentHolder.showPlayButton(true);
                    currentHolder.coverLayout.setVisibility(View.VISIBLE);
                }
            }

            if (null != ctr && null != currentHolder) {
                currentHolder.setCoverVisible(true);
                currentHolder.maskView.setVisibility(View.GONE);
                // When fullscreen was showing at pause time, the controller view comes back with
                // progress, seek bar and time reset to zero, because onPause released the player.
                if (wasVideoVisible && ctr.fullscreenView != null) {
                    ctr.fullscreenView.setVisibility(View.VISIBLE);
                    VideoItemHolder video = ctr.getHolder();
                    video.setCoverVisible(true);
                    ctr.resetProgress();
                    ctr.setVideoSize(currentHolder.mediaView.getVideoWidth(), currentHolder.mediaView.getVideoHeight());
                    video.seekBar.setProgress(0);
                    video.controlsLayout.setAlpha(1f);
                    video.progressLayout.setVisibility(View.GONE);
                    video.controlsLayout.setVisibility(View.VISIBLE);
                    video.timeText.setText(TimeUtils.formatDuration(0, false));
                } else if (ctr.fullscreenView != null) {
                    ctr.fullscreenView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Fullscreen visibility is recorded before the controller is paused. The row is then paused,
     * its cover shown and progress updates stopped, and finally its player is released, so it has
     * to be prepared again to play.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != ctr && ctr.fullscreenView != null) {
            wasVideoVisible = ctr.fullscreenView.getVisibility() == View.VISIBLE;
        }
        if (null != ctr && ctr.fullscreenView != null) {
            ctr.pause();
            if (wasVideoVisible) {
                ctr.fullscreenView.setVisibility(View.VISIBLE);
            } else {
                ctr.fullscreenView.setVisibility(View.GONE);
            }
        }
        pauseCurrentVideo();
        if (currentHolder != null && currentHolder.mediaView != null) {
            if (currentHolder != null && currentHolder.coverLayout != null) {
                currentHolder.coverLayout.setVisibility(View.VISIBLE);
            }
            VideoItemViewHolder.OnDurationListener durationListener = (VideoItemViewHolder.OnDurationListener) currentHolder.mediaView.getTag(R.id.video_onduration_listener);
            if (durationListener != null) {
                durationListener.stopUpdates();
            }
        }

        if (currentHolder != null) {
            currentHolder.maskView.setVisibility(View.INVISIBLE);
        }
        stopCurrentVideo();
    }

    /**
     * Releases rather than pauses. It runs after pauseCurrentVideo so listeners and the UI are
     * reset before the player goes away.
     */
    private void stopCurrentVideo() {
        if (currentHolder != null && currentHolder.mediaView != null) {
            currentHolder.mediaView.releasePlayer();
        }
    }

    /**
     * Pauses without releasing, so the row can resume later, and puts its cover back.
     */
    private void stopPlayer(VideoItemHolder videoItemHolder) {
        if (null != videoItemHolder && videoItemHolder.mediaView != null) {
            Logger.debug("FragmentVideoList  stop last1");
            videoItemHolder.mediaView.pause();
            videoItemHolder.setCoverVisible(true);
            if (showCover) {
                videoItemHolder.maskView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The cover is shown only if the video was not playing at the moment of the pause. The rank
     * badges are read back from itemView tags, the progress listener is reset, the click listener
     * is told playback stopped, and the view is marked user-stopped until onResume clears that
     * mark.
     */
    protected void pauseCurrentVideo() {
        if (null != currentHolder && currentHolder.mediaView != null) {
            if (currentHolder.mediaView.isPlaying()) {
                currentHolder.setCoverVisible(false);
            } else {
                currentHolder.setCoverVisible(true);
            }
            currentHolder.mediaView.pause();
            ((View) currentHolder.itemView.getTag(R.id.media_ranking)).setVisibility(View.VISIBLE);
            ((View) currentHolder.itemView.getTag(R.id.media_ranking_left)).setVisibility(View.VISIBLE);
            VideoItemViewHolder.OnVideoClickListener listener = (VideoItemViewHolder.OnVideoClickListener) currentHolder.mediaView.getTag(R.id.video_onclick_listener);
            VideoItemViewHolder.OnDurationListener durationListener = (VideoItemViewHolder.OnDurationListener) currentHolder.mediaView.getTag(R.id.video_onduration_listener);
            if (null != durationListener) {
                durationListener.reset();
            }
            if (null != listener) {
                listener.onVideoStopped();
            }
            currentHolder.mediaView.setUserStop(true);
        }
    }

    /**
     * Stops playback and makes item 0 current before reloading, so the first row of the new data
     * is the one treated as current.
     */
    @Override
    public void refresh() {
        pauseCurrentVideo();
        currentPosition = 0;
        super.refresh();
    }

    /**
     * 自动播放下一个
     */
    public void isNetworkAvailable() {
        autoPlayEnabled = LoginUtils.isAutoPlay();
        countdownHandler.removeMessages(0);
        countdownSeconds = 4;
        if (null != nextLayout) {
            nextLayout.setVisibility(View.INVISIBLE);
        }
        Logger.debug("FragmentVideoList  aoto:p=" + currentPosition + " itemo:" + playPosition);
        if (null != listView) {
            if (currentPosition != playPosition) {
                playItemAt(listView.getChildAt(childIndex), playPosition, false);
            }
        }
    }

    /**
     * Unlike isNetworkAvailable, it always calls playItemAt, even for the same position, and
     * passes isManual true so the previous row is not paused there.
     */
    public void autoPlayForced() {
        autoPlayEnabled = LoginUtils.isAutoPlay();
        countdownHandler.removeMessages(0);
        countdownSeconds = 4;
        if (null != nextLayout) {
            nextLayout.setVisibility(View.INVISIBLE);
        }
        Logger.debug("FragmentVideoList  aoto:p=" + currentPosition + " itemo:" + playPosition);
        if (null != listView) {
            playItemAt(listView.getChildAt(childIndex), playPosition, true);
        }
    }

    /**
     * A new session id per start. The EventBus registration is paired with the unregister in
     * onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        eventId = UUID.randomUUID().toString();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Sticky, so the latest praise event already posted is delivered right after registration in
     * onStart. An item is changed only when it is found, the fragment is attached, the event comes
     * from another session id, and its like state or count differs. Any exception is logged and
     * swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPraiseEvent(PraiseEBEntity praiseEBEntity) {
        try {
            if (null != praiseEBEntity && !StringUtils.isEmpty(praiseEBEntity.scid)) {
                POChannel channel = findChannelByScid(praiseEBEntity.scid);
                if (null != channel && StringUtils.isNotEmpty(channel.scid) && null != getActivity() && isAdded()
                        && StringUtils.isNotEmpty(praiseEBEntity.eventId) && !praiseEBEntity.eventId.equals(eventId) &&
                        (channel.selfmark != praiseEBEntity.selfmark || channel.like_count != praiseEBEntity.like_count)) {
                    channel.selfmark = praiseEBEntity.selfmark;
                    channel.like_count = praiseEBEntity.like_count;
                    notifyDataChanged();
                }
            }
        } catch (Exception e) {
            Logger.debug("" + e.getMessage());
        }
    }

    /**
     * Linear search that returns the first item whose scid matches; null for a null list or an
     * empty scid.
     */
    private POChannel findChannelByScid(String scid) {
        if (null == items || StringUtils.isEmpty(scid)) {
            return null;
        }
        for (T item : items) {
            POChannel channel = (POChannel) item;
            if (scid.equals(channel.scid)) {
                return channel;
            }
        }
        return null;
    }

    /**
     * With autoplay off, or for an automatic request on the row already current, the row is only
     * marked deferredPlay. Otherwise an automatic request pauses the old row, the new row becomes
     * current, and it starts only if its liveStatus is not 1 and Wi-Fi is available. Example:
     * autoplay on, currentPosition 2, position 3 on mobile data, so row 3 becomes current but does
     * not play.
     */
    private void playItemAt(View firstItem, int position, boolean isManual) {
        /* 为空，或者没有VideoHolder，直接返回 */
        if (null == firstItem || firstItem.getTag() == null) {
            return;
        }
        Object item = firstItem.getTag();
        if (item instanceof VideoItemViewHolder) {
            if (null == ((VideoItemViewHolder) item).getHolder()) {
                return;
            }

            if (!autoPlayEnabled || (!isManual && position == currentPosition)) {
                ((VideoItemViewHolder) item).deferredPlay = true;
                return;
            }
            if (!isManual) {
                pauseCurrentVideo();
            }
            currentPosition = position;
            currentHolder = ((VideoItemViewHolder) item).getHolder();

            POChannel channel = (POChannel) getItem(position);
            boolean iswifi = NetworkUtils.isWifiAvailable(getActivity());
            Logger.debug("FragmentVideoList  iswifi=" + iswifi);
            if (null != channel && channel.liveStatus != 1 && iswifi) {
                ((VideoItemViewHolder) item).getHolder().coverLayout.setVisibility(View.GONE);
                ((VideoItemViewHolder) item).getHolder().playIcon.setVisibility(View.GONE);
                ((VideoItemViewHolder) item).playChannel(channel);
            }
        }
    }

    /**
     * Passed to every VideoItemViewHolder at creation; subclasses override it to describe their
     * list.
     */
    protected String getListType() {
        return "list";
    }

    /**
     * Passed to every VideoItemViewHolder at creation together with the list type; subclasses
     * override it.
     */
    protected int getPageId() {
        return 10003;
    }

    /**
     * FLAG_FULLSCREEN is changed through the window attributes, while FLAG_LAYOUT_NO_LIMITS is
     * added or cleared directly, so both flags always move together.
     */
    public static void setFullScreenFlag(Activity activity, boolean isFullscreen) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int flagFullscreen = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (isFullscreen) {
            attributes.flags |= flagFullscreen;
            window.setAttributes(attributes);
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attributes.flags &= (~flagFullscreen);
            window.setAttributes(attributes);
            window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    /**
     * Any configuration change puts the controller into fullscreen mode and resizes it to the
     * video last handed over.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (null != ctr) {
            ctr.setFullscreen(true);
        }
        if (null != ctr && null != currentMediaView) {
            ctr.setVideoSize(currentMediaView.getVideoWidth(), currentMediaView.getVideoHeight());
        }

        Logger.debug("FragmentVideoList  FRAGMENT->onConfigurationChanged");
    }

    /**
     * A fresh row gets its holders created, bound, and stored as view tags. A recycled row takes
     * them back from those tags and calls rebind instead of bindPrimary and bindSecondary. Click
     * listeners are set only at creation; they stay correct because each bind re-tags the views
     * with the new position in setItemTags.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        POChannel channel = (POChannel) items.get(position);
        View view;
        VideoItemViewHolder videoItemHelper;
        TextView rankingText;
        View rankingLeft = null;
        View space;
        ChannelItemHolder channelItemHolder;
        BaseItemHolder baseItemHolder;
        if (convertView == null) {
            if (position == 0) {
                firstItemBound = false;
                bindCount++;
            }
            // Falls back from the activity to other contexts and finally to the application
            // context, so inflation can still happen while the fragment is detached.
            Context context = null;
            if (getActivity() != null) {
                context = getActivity();
            } else if (getContext() != null) {
                context = getContext();
            } else if (getSafeContext() != null) {
                context = getSafeContext();
            }
            if (context == null) {
                context = VideoApplication.getAppContext();
            }
            view = View.inflate(context, R.layout.fragmentrebang_video_item_play, null);
            space = view.findViewById(R.id.space_view);
            rankingText = (TextView) view.findViewById(R.id.media_ranking);
            rankingLeft = view.findViewById(R.id.media_ranking_left);

            rankingText.setVisibility(View.VISIBLE);
            rankingLeft.setVisibility(View.VISIBLE);

            baseItemHolder = new BaseItemHolder(view);
            channelItemHolder = new ChannelItemHolder(view);
            videoItemHelper = new VideoItemViewHolder(getActivity(), view, getListType(), getPageId(), channelItemHolder);
            videoItemHelper.setPlaybackCallback(itemListener);
            if (null != ctr) {
                videoItemHelper.setFullscreenController(ctr);
            }
            videoItemHelper.setCallback(this);
            videoItemHelper.eventSessionId = eventId;
            videoItemHelper.bindPrimary(position, channel, baseItemHolder);
            videoItemHelper.bindSecondary(position, channel, baseItemHolder);
            videoItemHelper.setPlayRequestCheck(playListener);
            setTopClickListeners(channelItemHolder);
            setBottomClickListeners(videoItemHelper.getHolder(), baseItemHolder, channel, position);

            // Each view is stored under its own id so a recycled row can fetch it without another
            // findViewById; the default tag holds the VideoItemViewHolder that playItemAt and
            // onScroll read.
            view.setTag(R.id.space_view, space);
            view.setTag(R.id.media_ranking, rankingText);
            view.setTag(R.id.media_ranking_left, rankingLeft);
            view.setTag(videoItemHelper);
            view.setTag(R.id.video_bottom_layout, baseItemHolder);
            view.setTag(R.id.video_top_layout, channelItemHolder);
        } else {
            view = convertView;
            space = (View) view.getTag(R.id.space_view);
            rankingText = (TextView) view.getTag(R.id.media_ranking);
            rankingLeft = (View) view.getTag(R.id.media_ranking_left);
            videoItemHelper = (VideoItemViewHolder) view.getTag();
            baseItemHolder = (BaseItemHolder) view.getTag(R.id.video_bottom_layout);
            videoItemHelper.rebind(videoItemHelper.getHolder(), position, channel, baseItemHolder);
            channelItemHolder = (ChannelItemHolder) view.getTag(R.id.video_top_layout);

        }

        videoItemHelper.bindTracking(pageName, pageName, channel.scid, 2, referPageId, sourceType, 0);
        bindRankItem(type, rankingText, rankingLeft, videoItemHelper.getHolder(), baseItemHolder, channelItemHolder, channel, position);

        if (autoPlayEnabled) {
            autoPlayFirstItem(position, videoItemHelper, channel, channelItemHolder);
        }

        /** 在滑到第N -4的时候加载下一页 */
        if (position == items.size() - 4) {
            loadNextPage();
        }

        return view;
    }

    /**
     * Acts only for position 0 while the fragment is visible, attached and not yet bound. Playback
     * uses getItem(currentPosition), not position, which is item 0 after refresh. After the first
     * fresh inflation the video is only prepared.
     */
    private void autoPlayFirstItem(int position, VideoItemViewHolder videoItemHelper, POChannel channel, ChannelItemHolder channelItemHolder) {
        if (position == 0 && getUserVisibleHint() && !firstItemBound && getActivity() != null) {
            videoItemHelper.getHolder().coverLayout.setVisibility(View.GONE);
            videoItemHelper.getHolder().playIcon.setVisibility(View.GONE);
            firstItemBound = true;
            currentHolder = videoItemHelper.getHolder();
            videoItemHelper.getHolder().maskView.setVisibility(View.INVISIBLE);

            if (dimTopLayout) {
                channelItemHolder.topLayout.setAlpha(0.1f);
            }
            if (StringUtils.isNotEmpty(channel.scid)) {
                if (bindCount < 2) {
                    videoItemHelper.playChannel((POChannel) getItem(currentPosition));
                } else {
                    videoItemHelper.getHolder().prepareVideo();
                }
            } else {
                videoItemHelper.playChannel((POChannel) getItem(currentPosition));
            }
        }
    }

    /**
     * Stores the row position as an Integer tag on every clickable view; itemClickListener reads
     * it back. It must run on every bind because rows are recycled.
     */
    private void setItemTags(VideoItemHolder videoItemHolder, BaseItemHolder baseItemHolder, ChannelItemHolder channelItemHolder, int position) {
        videoItemHolder.headerLayout.setTag(position);
        videoItemHolder.headView.setTag(position);
        videoItemHolder.coverLayout.setTag(position);
        baseItemHolder.commentLayout.setTag(position);

        channelItemHolder.topLayout.setTag(position);
        channelItemHolder.iconView.setTag(position);
        channelItemHolder.nameView.setTag(position);
        baseItemHolder.bottomLayout.setTag(position);
        videoItemHolder.titleLayout.setTag(position);
        videoItemHolder.topicView.setTag(position);
        videoItemHolder.nicknameView.setTag(position);
    }

    /**
     * The first three positions get their own badge drawables and no text; the rest get the
     * default badge and a 1-based number. Example: position 7 shows "8".
     */
    public void bindRankItem(int type, TextView rankingText, View rankingLeft, VideoItemHolder videoItemHolder, BaseItemHolder baseItemHolder, ChannelItemHolder channelItemHolder, POChannel
            channel, int position) {
        if (null != videoItemHolder && null != baseItemHolder && null != getActivity()) {
            setItemTags(videoItemHolder, baseItemHolder, channelItemHolder, position);
            videoItemHolder.headerLayout.setVisibility(View.VISIBLE);
            if (null != videoItemHolder && null != channel) {

                channelItemHolder.topLayout.setBackgroundColor(getResources().getColor(R.color.white));
                channelItemHolder.nameView.setTextColor(getResources().getColor(R.color.color_23232b));
                channelItemHolder.subtitleView.setTextColor(getResources().getColor(R.color.color_919191));
                channelItemHolder.forwardView.setVisibility(View.GONE);

                channelItemHolder.extraView.setVisibility(View.GONE);
                videoItemHolder.headView.setVisibility(View.GONE);
                videoItemHolder.labelView.setVisibility(View.GONE);
                videoItemHolder.badgeView.setVisibility(View.GONE);

                bindItemInfo(videoItemHolder, channelItemHolder, channel, position);
                rankingText.setText("");
                switch (position) {
                case 0:
                    rankingLeft.setBackgroundResource(R.drawable.rebang_video_list_one_left);
                    rankingText.setBackgroundResource(R.drawable.rebang_video_list_one);
                    break;

                case 1:
                    rankingLeft.setBackgroundResource(R.drawable.rebang_video_list_two_left);
                    rankingText.setBackgroundResource(R.drawable.rebang_video_list_two);
                    break;

                case 2:
                    rankingLeft.setBackgroundResource(R.drawable.rebang_video_list_three_left);
                    rankingText.setBackgroundResource(R.drawable.rebang_video_list_three);
                    break;

                default:
                    rankingLeft.setBackgroundResource(R.drawable.rebang_video_list_default_left);
                    rankingText.setBackgroundResource(R.drawable.rebang_video_list_default);
                    rankingText.setText((position + 1) + "");
                    break;
                }
                ChannelItemBinder.bindVideo(getActivity(), videoItemHolder, channel);
                ChannelItemBinder.bindNickname(getActivity(), videoItemHolder.nicknameView, position, channelItemHolder.topLayout, videoItemHolder);
                ChannelItemBinder.bindTopic(getActivity(), channel.topicStr, videoItemHolder.topicView, tagClickListener, videoItemHolder.topicLayout, R.drawable.video_item_topic_shape_white, 1.0f);

                baseItemHolder.playCountText.setText(StringUtils.getNumberFormat(channel.play_count));
                ChannelItemBinder.bindCommentCount(getActivity(), baseItemHolder.commentCountView, channel.comment_count);
                ChannelItemBinder.bindLikeCount(getActivity(), baseItemHolder.likeIcon, baseItemHolder.likeCountView, channel);
                // The cover and mask depend on state. The current row while fullscreen shows its
                // cover without a mask. With autoplay, non-current rows show their cover. With
                // autoplay off, every row shows its cover.
                if (null != ctr && ctr.isShowing() && currentPosition == position) {
                    Logger.debug("FragmentVideoList  configuratchange getview pos=" + position);
                    videoItemHolder.setCoverVisible(true);
                    videoItemHolder.maskView.setVisibility(View.INVISIBLE);
                } else {
                    if (autoPlayEnabled) {
                        if (currentPosition != position) {
                            videoItemHolder.setCoverVisible(true);
                        } else {
                            videoItemHolder.maskView.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (position >= 0) {
                            videoItemHolder.setCoverVisible(true);
                        }
                        Logger.debug("FragmentVideoList  getView:!iswifi->position=" + position);
                    }
                }
            }
        }
    }

    /**
     * Protected so subclasses can change the header. Inside RewardDetailAvtivity the follow button
     * is hidden and the bottom binding is skipped.
     */
    protected void bindItemInfo(VideoItemHolder videoItemHolder, ChannelItemHolder channelItemHolder, POChannel channel, int position) {
        channelItemHolder.topLayout.setVisibility(View.VISIBLE);
        ChannelItemBinder.bindChannelTop(getActivity(), channelItemHolder, channel, false);

        if (getActivity() instanceof RewardDetailAvtivity) {
            channelItemHolder.relationView.setVisibility(View.GONE);
        } else {
            ChannelItemBinder.bindChannelBottom(getActivity(), videoItemHolder, channelItemHolder, channel);
            FollowButtonHelper.bind(getActivity(), null, channelItemHolder.relationView, channel, channel.suid);
        }
    }

    /**
     * While fullscreen is showing, back only pauses the controller and consumes the press.
     */
    @Override
    public boolean handleBackPressed() {
        if (null != ctr && ctr.fullscreenView.getVisibility() == View.VISIBLE) {
            ctr.pause();
            return true;
        }
        return super.handleBackPressed();
    }

    /**
     * All header views share itemClickListener, which tells them apart by view id.
     */
    private void setTopClickListeners(ChannelItemHolder holder) {
        holder.topLayout.setOnClickListener(itemClickListener);
        holder.iconView.setOnClickListener(itemClickListener);
        holder.nameView.setOnClickListener(itemClickListener);
    }

    private void setBottomClickListeners(VideoItemHolder holder, BaseItemHolder baseItemHolder, POChannel po, int position) {
        holder.headView.setOnClickListener(itemClickListener);
        baseItemHolder.commentLayout.setOnClickListener(itemClickListener);
        baseItemHolder.bottomLayout.setOnClickListener(itemClickListener);
        holder.topicView.setOnClickListener(itemClickListener);
        holder.nicknameView.setOnClickListener(itemClickListener);
        holder.maskView.setOnClickListener(itemClickListener);

    }

    /**
     * 跳转用户个人主页
     */
    private void openUserPage(POChannel channel) {
        if (!NetworkUtils.isNetworkAvailable(getActivity()) || channel == null) {
            ToastUtils.show(getString(R.string.networkerror));
        } else {
            Intent intent = new Intent(getActivity(), MyPage.class);
            intent.putExtra("suid", channel.suid);
            intent.putExtra("nick", channel.nick);
            intent.putExtra("isBack", true);
            intent.putExtra("referPageId", referPageId);
            startActivity(intent);
        }
    }

    /**
     * 查看详情
     */
    public void openVideoDetail(POChannel po, boolean isShowInput) {
        if (po != null) {
            Intent intent = new Intent(getActivity(), VideoDetailActivity1.class);
            intent.putExtra("isShowInput", isShowInput);
            intent.putExtra("channel", po);
            intent.putExtra("referPageId", referPageId);
            startActivity(intent);
        }
    }

    /**
     * While the current row's title is faded (alpha below 1), a tap restarts its progress updates
     * instead of navigating. The topic name is read from the tapped view's tag.
     */
    protected View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            if (currentHolder.titleLayout.getAlpha() < 1f) {
                VideoItemViewHolder.OnDurationListener durationListener = (VideoItemViewHolder.OnDurationListener) currentHolder.mediaView.getTag(R.id.video_onduration_listener);
                durationListener.stopUpdates();
                durationListener.startUpdates();
            } else {
                String topic = (String) v.getTag();
                if (StringUtils.isNotEmpty(topic)) {
                    Intent intent = new Intent(getActivity(), TopicActivity.class);
                    intent.putExtra("stpName", topic);
                    startActivity(intent);
                }
            }
        }
    };

    /**
     * Any tap cancels the next-item countdown first. Views without an Integer position tag, or
     * with no item at that position, are ignored.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            NBSEventTrace.onClickEvent(v);
            Logger.debug("FragmentVideoList  hideNext");
            countdownHandler.removeMessages(0);
            if (null != nextLayout) {
                nextLayout.setVisibility(View.GONE);
            }
            if (v == null || v.getTag() == null || !(v.getTag() instanceof Integer)) {
                return;
            }
            int position = (Integer) v.getTag();
            final POChannel po = (POChannel) getItem(position);
            if (po == null) {
                return;
            }
            switch (v.getId()) {
            case R.id.content:
            case R.id.video_top_layout:
            case R.id.video_des:
            case R.id.video_bottom_layout:
            case R.id.time:
            case R.id.topic_layout:
            case R.id.be_forward_layout:
            case R.id.forward_text:
                if (null == currentHolder) {
                    return;
                }
                // With the controls faded, the tap restarts progress updates instead of opening
                // the detail page.
                if (currentHolder.controlsLayout.getAlpha() < 1f) {
                    VideoItemViewHolder.OnDurationListener durationListener = (VideoItemViewHolder.OnDurationListener) currentHolder.mediaView.getTag(R.id.video_onduration_listener);
                    durationListener.stopUpdates();
                    durationListener.startUpdates();
                } else {
                    openVideoDetail(po, false);
                }
                break;
            case R.id.icon:
            case R.id.nickname:
            case R.id.be_forward_icon:
            case R.id.be_forward_nickname:
                // The same fade test uses the title layout here and decides between restarting
                // progress updates and opening the user's page.
                if (currentHolder.titleLayout.getAlpha() < 1f) {
                    VideoItemViewHolder.OnDurationListener durationListener = (VideoItemViewHolder.OnDurationListener) currentHolder.mediaView.getTag(R.id.video_onduration_listener);
                    durationListener.stopUpdates();
                    durationListener.startUpdates();
                } else {
                    openUserPage(po);
                }

                break;
            // Opens the detail page with the input shown, whatever the fade state.
            case R.id.comment_layout:
                openVideoDetail(po, true);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Left empty because rows handle taps through the per-view listeners set in getView.
     */
    @Override
    protected void onItemClicked(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Pauses the fullscreen controller; it requires initVideoController to have run.
     */
    public void trackPlayVideo() {
        ctr.pause();
    }

    /**
     * Controller callback that undoes onFullscreenChanged: window flags are cleared and the list
     * is shown again.
     */
    @Override
    public void showListView() {
        setFullScreenFlag(getActivity(), false);
        listView4.setVisibility(View.VISIBLE);
    }

    /**
     * Maps an item index to a child index by subtracting the first visible position. Example:
     * first visible 10 and index 12 gives child 2. Rows off screen are skipped and pick up the
     * relation the next time getView binds them.
     */
    public void updateRelationIcon(int index, int relation) {
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        int visibleChildPosi = index - visibleFirstPosi;

        if (visibleChildPosi >= 0) {
            View childItem = listView.getChildAt(visibleChildPosi);
            if (childItem != null) {
                ChannelItemHolder holder = (ChannelItemHolder) childItem.getTag(R.id.video_top_layout);
                if (null != holder) {
                    POChannel po = (POChannel) items.get(index);
                    po.relation = relation;
                    holder.relationView = (TextView) childItem.findViewById(R.id.relation);
                    FollowButtonHelper.bindRelation(getActivity(), holder.relationView, Integer.valueOf(relation), po.suid);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info("jdoe", "hidden=" + hidden);
    }

    /**
     * Only records a "HotList" statistics event.
     */
    @Override
    public void hideVideoMenu() {
        Logger.debug("jdoe", "list rebang umeng plaly video");
        ClickStats.onEvent(getContext(), "HotList");
    }
}

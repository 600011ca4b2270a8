/*
 * Runs a timed ad slot that queues ad entities, downloads their image or video, and plays them one
 * after another within a shared budget of seconds. addAd puts entities into a pending queue, and
 * downloadNext fetches media for one entity at a time through a single reused DownloadCallback.
 * Each fully downloaded entity moves into a ready queue, and showNextAd takes the next one from
 * there. A Handler tick, normally fired once a second, drives the countdown text, the skip and
 * close views, and the ready, display and done callbacks, and it starts the next ad when the
 * current one runs out. Subclasses build the views, draw the content and react to pause, resume
 * and size changes.
 */
package com.yixia.sdk.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.sdk.R;
import com.yixia.sdk.download.DownloadEvent;
import com.yixia.sdk.download.DownloadManager;
import com.yixia.sdk.model.IdeaList;
import com.yixia.sdk.model.XResponseEntity.XIdeaEntity;
import com.yixia.sdk.receiver.ScreenReceiver;
import com.yixia.util.Logger;
import com.yixia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * bindAdView does nothing until inflateAdContainer has set the container, so subclasses call it
 * while building their views. Clicks on the skip view go to this layout's onClick.
 */
public abstract class TimerLayout extends FrameLayout implements Handler.Callback, View.OnClickListener, AdEvent<XIdeaEntity> {

    /**
     * Set only by destroy. Every listener dispatch and scheduleTick check it, so nothing fires
     * after teardown.
     */
    private boolean destroyed = false;
    private BroadcastReceiver screenReceiver;
    /**
     * Entities waiting for their media download, in the order they arrived.
     */
    private List<XIdeaEntity> pendingList = new ArrayList<>();
    /**
     * The one entity whose media is downloading now. While it is non-null, downloadNext will not
     * start another download.
     */
    private XIdeaEntity currentEntity;
    /**
     * Created once and reused for every entity. setFlags resets its two ready flags before each
     * download.
     */
    private DownloadCallback downloadTask;
    /**
     * Entities whose media has fully downloaded, waiting for showNextAd.
     */
    private List<XIdeaEntity> readyList = new ArrayList<>();
    /**
     * The ad on screen now. While it is non-null, showNextAd returns at once.
     */
    private XIdeaEntity showingEntity;
    private EntityCallback<XIdeaEntity> readyListener;
    private StateListener<XIdeaEntity> stateListener;
    private DisplayListener<XIdeaEntity> displayListener;

    private final int MSG_TICK = 0x65;
    /**
     * Bound to the looper of the thread that constructs the view, and routes MSG_TICK to
     * handleMessage.
     */
    private Handler handler = new Handler(this);

    /**
     * Becomes true with the first shown ad, so READY is sent and the full budget is drawn only
     * once.
     */
    private boolean started = false;
    protected TextView timerText;
    /**
     * Seconds of the budget left after subtracting the seconds of every ad prepared so far. For
     * example, a budget of 15 with a 5-second ad leaves 10.
     */
    private int countdown = 5;
    protected View skipView;
    private int totalSeconds = 5;
    /**
     * Ticks counted inside the current ad, from 0 up to totalSeconds.
     */
    private int elapsedSeconds = 0;
    private boolean closeVisible = false;
    private boolean skipEnabled = false;
    /**
     * The ad skip view appears once the displayed time is at or below this value.
     * setRemainingSeconds computes it.
     */
    private int skipThreshold = 0;
    private int skipDelay = 5;

    /**
     * Becomes true once any ad has run its full seconds. This lets showNextAd report CLOSE when
     * the ready queue is empty.
     */
    private boolean completed;
    private ViewGroup adContainer;
    private View closeView;

    private boolean paused = false;
    /**
     * Cleared by pause and destroy. A screen-on event resumes playback only while this is true.
     */
    private boolean resumed = true;
    /**
     * Bounds from the last layout pass. They start at zero, so the first layout with a nonzero
     * size triggers onSizeChange.
     */
    private int lastLeft = 0;
    private int lastTop = 0;
    private int lastRight = 0;
    private int lastBottom = 0;

    public TimerLayout(@NonNull Context context) {
        super(context);
        initLayout();
    }

    public TimerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public TimerLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * Runs before the subclass constructor body and its field initializers, so onInitViews cannot
     * rely on subclass fields yet.
     */
    private void initLayout() {
        onInitViews();
        registerScreenReceiver();
    }

    /**
     * 初始化UI界面
     */
    protected abstract void onInitViews();

    /**
     * 尺寸发生变化（用来调整AdSize）
     */
    protected abstract void onSizeChange(int width, int height);

    /**
     * Only stores the flag. It takes effect at the next updateSkipVisibility.
     */
    protected final void setCloseEnabled(boolean enabled) {
        closeVisible = enabled;
    }

    /**
     * 恢复广告播放
     */
    protected abstract void onResumeAd();

    /**
     * 暂停广告播放
     */
    protected abstract void onPauseAd();

    /**
     * 显示下一个广告
     */
    protected final void showNextAd() {
        // Only one ad shows at a time. A newly ready entity waits until advanceAd clears
        // showingEntity.
        if (isDestroyed() || showingEntity != null) return;
        // Stops any queued tick. If nothing can be shown below, the timer stays stopped.
        cancelTick();
        if (!Util.isEmpty(readyList)) {
            boolean found = false;
            // Discards entities with missing URLs and entities whose seconds do not fit the
            // budget. prepareEntity subtracts each candidate's seconds from countdown even when it
            // rejects that candidate.
            do {
                showingEntity = readyList.remove(0);
                if (showingEntity != null && isMediaReady(showingEntity) && prepareEntity(showingEntity)) {
                    found = true;
                    break;
                }
            } while (!Util.isEmpty(readyList));
            // When every ready entity was rejected, CLOSE carries the last one removed, which may
            // be null.
            if (!found) {
                notifyState(showingEntity, Action.CLOSE);
                return;
            }
            //通知广告准备完毕
            if (!started) {
                started = true;
                // countdown has already lost this ad's seconds, so adding them back gives the
                // whole budget. For example, a budget of 15 and a 5-second ad give countdown 10
                // and time 15.
                int time = countdown + showingEntity.getSeconds();
                updateCountdown(time);
                notifyState(showingEntity, Action.READY);
            }
            boolean loaded;
            try {
                loaded = showAdContent(showingEntity);
            } catch (Throwable e) {
                Logger.e("showNext.show", e);
                loaded = false;
            }
            if (loaded) {
                // Ticks at once, so the first tick, with elapsedSeconds at 0, fires onReady
                // without a one-second wait.
                scheduleTick(true);
            } else {
                // The failed ad's seconds stay subtracted from countdown. The recursive call then
                // tries the next ready entity.
                notifyState(showingEntity, Action.CERROR);
                showingEntity = null;
                showNextAd();
            }
        } else if (completed) {
            notifyState(null, Action.CLOSE);
        }
    }

    /**
     * 显示广告界面（由子类决定怎样显示广告展示层）
     */
    protected abstract boolean showAdContent(XIdeaEntity entity);

    /**
     * 检测媒体数据是否准备就绪
     */
    private boolean isMediaReady(XIdeaEntity entity) {
        // Checks only that the URLs this type needs are non-empty, not that the files exist. An
        // UNKNOWN type is never ready.
        boolean ready = false;
        switch (getAdType(entity)) {
            case IMAGE:
                ready = !TextUtils.isEmpty(entity.getSourceImgUrl());
                break;
            case VIDEO:
                ready = !TextUtils.isEmpty(entity.getSourceVideoUrl());
                break;
            case IMAGE_VIDEO:
                ready = !TextUtils.isEmpty(entity.getSourceImgUrl()) && !TextUtils.isEmpty(entity.getSourceVideoUrl());
                break;
            default:
                break;
        }
        return ready;
    }

    protected final void notifyState(XIdeaEntity entity, Action action) {
        if (!isDestroyed() && stateListener != null) {
            stateListener.onState(entity, action);
        }
    }

    /**
     * A negative delay turns skip off. Call this before setRemainingSeconds, because skipThreshold
     * reads skipDelay only there.
     */
    protected final void setSkipDelay(int delay) {
        if (delay >= 0) {
            skipEnabled = true;
            skipDelay = delay;
        } else {
            skipDelay = 0;
            skipEnabled = false;
        }
    }

    private void dispatchReady(XIdeaEntity entity) {
        if (!isDestroyed() && displayListener != null) {
            displayListener.onReady(entity);
        }
        // CREADY is sent even without a display listener, since notifyState runs its own checks.
        notifyState(entity, Action.CREADY);
    }

    /**
     * Accepts an ad only if its seconds are positive and the budget still covers them. For
     * example, countdown 8 and a 5-second ad give countdown 3 and true; a second 5-second ad then
     * gives -2 and false.
     */
    private boolean prepareEntity(XIdeaEntity entity) {
        boolean hasNext = false;
        if (entity != null) {
            totalSeconds = entity.getSeconds();
            countdown -= totalSeconds;
            elapsedSeconds = 0;
            hasNext = totalSeconds > 0 && countdown >= 0;
        }
        return hasNext;
    }

    private void downloadNext() {
        if (isDestroyed() || currentEntity != null) return;
        //加载当前准备下载的广告
        while (!Util.isEmpty(pendingList) && currentEntity == null) {
            currentEntity = pendingList.remove(0);
            if (!isMediaReady(currentEntity)) {
                currentEntity = null;
            }
        }
        // Returns when nothing is left to download. It may also send CLOSE when nothing is ready
        // or showing.
        if (isDownloadEnd()) return;

        downloadTask = downloadTask == null ? new DownloadCallback() : downloadTask;
        if (currentEntity == null) {
            Logger.d("download", "this.downloadTask == null");
        }
        // The callback counts the entity as downloaded only once every flag set in this switch is
        // satisfied.
        switch (getAdType(currentEntity)) {
            case UNKNOWN:
                downloadNext();
                break;
            case IMAGE:
                //只下载图片
                DownloadManager.getInstance().download(DownloadManager.DownloadType.IMG, currentEntity.getSourceImgUrl(), downloadTask.setFlags(true, false));
                break;
            case VIDEO:
                //只下载视频
                DownloadManager.getInstance().download(DownloadManager.DownloadType.MEDIA, currentEntity.getSourceVideoUrl(), downloadTask.setFlags(false, true));
                break;
            case IMAGE_VIDEO:
                //都下载
                downloadTask.setFlags(true, true);
                DownloadManager.getInstance().download(DownloadManager.DownloadType.IMG, currentEntity.getSourceImgUrl(), downloadTask);
                DownloadManager.getInstance().download(DownloadManager.DownloadType.MEDIA, currentEntity.getSourceVideoUrl(), downloadTask);
                break;
        }
    }

    public void setTimerCloseVisibility(int visibility) {
        if (closeView != null) {
            closeView.setVisibility(visibility);
        }
    }

    public void setTimerVisibility(int visibility) {
        if (timerText != null) {
            timerText.setVisibility(visibility);
        }
    }

    /**
     * Reports true when nothing is pending or downloading. As a side effect, it sends CLOSE if
     * nothing is ready or showing either.
     */
    private boolean isDownloadEnd() {
        Logger.d("downloadEnd", "downloadEnd");
        boolean end = false;
        if (currentEntity == null && Util.isEmpty(pendingList)) {
            Logger.d("downloadEnd", "downloadEnd.current==true");
            end = true;
            if (Util.isEmpty(readyList) && showingEntity == null) {
                Logger.d("downloadEnd", "downloadEnd==true");
                //所有广告已关闭
                notifyState(null, Action.CLOSE);
            }
        }
        return end;
    }

    /**
     * Called once per tick with elapsedSeconds before the increment: 0 starts the ad, totalSeconds
     * ends it, and values between report display. A 3-second ad therefore takes four ticks: ready,
     * display 1, display 2, done.
     */
    private boolean advanceAd(XIdeaEntity entity) {
        boolean noDisplay = false;
        if (elapsedSeconds == 0) {
            //一个广告的开始
            dispatchReady(entity);
        } else if (elapsedSeconds == totalSeconds) {
            //一个广告的结束时
            completed = true;
            dispatchDone(entity, totalSeconds);
            // Must be cleared before showNextAd, which returns early while an ad is showing.
            showingEntity = null;
            showNextAd();
            noDisplay = true;
        } else {
            //广告的播放时
            dispatchDisplay(entity, elapsedSeconds);
        }
        // True on the ending tick, so handleMessage skips the increment; prepareEntity has already
        // reset the counter for any next ad.
        return noDisplay;
    }

    /**
     * Cancels first so at most one tick is queued. While paused or destroyed, no tick is queued at
     * all.
     */
    private void scheduleTick(boolean now) {
        cancelTick();
        if (isDestroyed() || paused) return;
        int tickDelay = 1000;
        if (now) {
            tickDelay = 0;
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MSG_TICK, tickDelay);
        }
    }

    private void cancelTick() {
        if (handler != null) {
            handler.removeMessages(MSG_TICK);
        }
    }

    public TimerLayout setStateListener(StateListener<XIdeaEntity> l) {
        stateListener = l;
        return this;
    }

    public TimerLayout setReadyListener(EntityCallback<XIdeaEntity> l) {
        readyListener = l;
        return this;
    }

    public TimerLayout setDisplayListener(DisplayListener<XIdeaEntity> l) {
        displayListener = l;
        return this;
    }


    /**
     * Only makes the skip view visible and never hides it again. Showing skip hides the close
     * view. The finally block updates the close view even if the skip update throws.
     */
    private void updateSkipVisibility(int time) {
        boolean showClose = closeVisible;
        try {
            if (skipView != null && skipEnabled && time <= skipThreshold) {
                skipView.setVisibility(View.VISIBLE);
                showClose = false;
            }
        } finally {
            if (closeView != null) {
                closeView.setVisibility(showClose ? View.VISIBLE : View.GONE);
            }
        }
    }

    protected void updateCountdown(int time) {
        if (adContainer != null) {
            adContainer.setVisibility(time < 0 ? View.GONE : View.VISIBLE);
        }
        // A negative time hides the ad container and shows the remaining budget instead.
        // setRemainingSeconds passes -1 for this.
        if (time < 0) time = countdown;
        updateTimerText(time);
        updateSkipVisibility(time);
    }

    protected void updateTimerText(int time) {
        if (timerText != null) {
            setTimerVisibility(time < 0 ? View.GONE : View.VISIBLE);
            // The seconds are formatted into the sdk_timer_text string resource, and the result is
            // parsed as HTML.
            String text = getResources().getString(R.string.sdk_timer_text, time);
            timerText.setText(Html.fromHtml(text));
        }
    }

    protected final void notifyLoaded(XIdeaEntity entity) {
        if (!isDestroyed() && readyListener != null) {
            readyListener.onLoaded(entity);
        }
    }

    private void dispatchDisplay(XIdeaEntity entity, int time) {
        if (!isDestroyed() && displayListener != null) {
            displayListener.onDisplay(entity, time);
        }
    }

    private void dispatchDone(XIdeaEntity entity, int time) {
        if (!isDestroyed() && displayListener != null) {
            displayListener.onDone(entity, time);
        }
        notifyState(entity, Action.CEND);
    }

    /**
     * Replaces the container's content with parent and looks up the timer and skip IDs across the
     * whole layout; the close view is left as it was. The skip delay applies even when parent is
     * null.
     */
    public TimerLayout bindAdView(View parent, int timerId, int skipId, int delaySeconds) {
        if (adContainer == null) return this;
        if (parent != null) {
            adContainer.removeAllViews();
            timerText = null;
            if (skipView != null) {
                skipView.setOnClickListener(null);
                skipView = null;
            }
            adContainer.addView(parent);
            bindTimerView(this, timerId);
            bindSkipView(this, skipId);
        }
        setSkipDelay(delaySeconds);
        return this;
    }

    public TimerLayout addAd(XIdeaEntity data) {
        try {
            if (data != null) {
                pendingList.add(data);
            }
        } finally {
            // Runs even for null data. With nothing queued, that reaches isDownloadEnd and may
            // send CLOSE.
            downloadNext();
        }
        return this;
    }

    protected final void bindTimerView(View parent, int viewId) {
        try {
            // A view that is not a TextView throws on the cast, which is caught and leaves
            // timerText null.
            timerText = parent == null ? null : (TextView) parent.findViewById(viewId);
        } catch (Throwable e) {
            Logger.e("loadTimerView", e);
            timerText = null;
        }
    }

    protected final void bindSkipView(View parent, int viewId) {
        try {
            skipView = parent == null ? null : parent.findViewById(viewId);
            if (skipView != null) {
                skipView.setOnClickListener(this);
            }
        } catch (Throwable e) {
            Logger.e("loadSkipView", e);
            skipView = null;
        }
    }

    public void destroy() {
        // Set first, so callbacks triggered during teardown are dropped. Nothing clears it again.
        destroyed = true;
        unregisterScreenReceiver();
        resumed = false;
        pendingList.clear();
        currentEntity = null;
        readyList.clear();
        showingEntity = null;
        cancelTick();
        readyListener = null;
        setDisplayListener(null);
        setStateListener(null);
        timerText = null;
        skipView = null;
    }

    private void registerScreenReceiver() {
        screenReceiver = ScreenReceiver.register(getContext(), new ScreenReceiver.ScreenListener() {
            @Override
            public void onScreenChanged(boolean show) {
                if (isDestroyed()) return;
                if (show) {
                    // pause clears resumed, so after a screen-off pause the host must call resume
                    // itself. If resume ran while the screen was off or locked, resumed stays true
                    // and screen-on completes it.
                    if (resumed) resume();
                } else {
                    pause();
                }
            }
        });
    }

    private void unregisterScreenReceiver() {
        try {
            // Unregistering a receiver that is not registered throws. That is caught and logged
            // here.
            getContext().unregisterReceiver(screenReceiver);
            screenReceiver = null;
        } catch (Exception e) {
            Logger.e("unRegisterReceiver", e);
        }
    }

    public void resume() {
        try {
            Logger.d("resume", "onResume--isScreenOn=" + Util.isScreenOn(getContext()));
            Logger.d("resume", "onResume--isScreenLocked=" + Util.isScreenLocked(getContext()));
            resumed = true;
            // Returns with resumed set but paused unchanged, leaving the rest to the next
            // screen-on event.
            if (!Util.isScreenOn(getContext()) || Util.isScreenLocked(getContext())) return;
            onResumeAd();
            paused = false;
            notifyState(showingEntity, Action.RESTART);
            // Restarts the tick for the showing ad. When nothing is showing, showNextAd cancels
            // that tick and tries to start a ready ad instead.
            scheduleTick(true);
            showNextAd();
        } catch (Throwable e) {
            Logger.e("resume", e);
            notifyState(showingEntity, Action.CLOSE);
        }
    }

    public void pause() {
        try {
            paused = true;
            resumed = false;
            cancelTick();
            notifyState(showingEntity, Action.STOP);
            onPauseAd();
        } catch (Throwable e) {
            Logger.e("pause", e);
        }
    }

    protected boolean isPaused() {
        return paused;
    }

    protected boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handle = true;
        switch (msg.what) {
            case MSG_TICK:
                // Reschedules first to keep the one-second cadence. advanceAd may replace this
                // tick through showNextAd.
                scheduleTick(false);
                updateTimer();
                if (!advanceAd(showingEntity)) {
                    elapsedSeconds++;
                }
                break;
            default:
                handle = false;
                break;
        }
        return handle;
    }

    private void updateTimer() {
        // The current ad's remaining seconds plus the budget left for later ads. For example,
        // countdown 10, total 5 and elapsed 2 show 13.
        int time = totalSeconds - elapsedSeconds + countdown;
        if (time < 0) {
            setTimerVisibility(View.INVISIBLE);
        } else {
            updateCountdown(time);
        }
    }

    /**
     * Inflates view_ad_timer into the container and binds the default timer, skip and close views
     * found anywhere in this layout.
     */
    protected final void inflateAdContainer(int containerId) {
        adContainer = (ViewGroup) findViewById(containerId);
        LayoutInflater.from(getContext()).inflate(R.layout.view_ad_timer, adContainer, true);
        bindTimerView(this, R.id.ad_timer_text);
        bindSkipView(this, R.id.ad_timer_skip);
        closeView = findViewById(R.id.ad_timer_close);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Calls onSizeChange only when the bounds differ from the last layout pass.
        if (lastLeft != left || lastTop != top || lastRight != right || lastBottom != bottom) {
            lastLeft = left;
            lastTop = top;
            lastRight = right;
            lastBottom = bottom;
            onSizeChange(lastRight - lastLeft, lastBottom - lastTop);
        }
    }

    /**
     * Sets the whole budget before any ad is prepared. With 15 seconds and a delay of 5, the
     * threshold is 10, so skip appears when the timer shows 10; updateCountdown(-1) then hides the
     * container and draws 15.
     */
    public TimerLayout setRemainingSeconds(int seconds) {
        countdown = seconds;
        skipThreshold = countdown - skipDelay;//动态计算跳过按钮
        updateCountdown(-1);
        return this;
    }

    private void enqueueAd(XIdeaEntity d) {
        if (d != null) {
            readyList.add(d);
        }
        showNextAd();
    }

    /**
     * Receives download results for currentEntity and matches them by URL, so a result for any
     * other URL changes nothing.
     */
    private class DownloadCallback implements DownloadManager.DownloadListener {

        private boolean imageReady = false;
        private boolean videoReady = false;

        // Marks the media that still has to be downloaded; media not needed counts as ready.
        DownloadCallback setFlags(boolean needImage, boolean needVideo) {
            imageReady = !needImage;
            videoReady = !needVideo;
            return this;
        }

        DownloadCallback() {
            setFlags(true, true);
        }

        @Override
        public void onDownloadError(DownloadEvent.DownloadError e) {
            if (isDestroyed()) return;
            // Whether the image or the video failed, the whole entity is dropped and the next
            // pending entity is started.
            notifyState(currentEntity, Action.CERROR);
            if (!isDownloadEnd()) {
                currentEntity = null;
                downloadNext();
            }
        }

        @Override
        public void onDownloadSuccess(DownloadEvent.DownloadSuccess s) {
            if (isDestroyed() || currentEntity == null) return;
            if (TextUtils.equals(s.url, currentEntity.getSourceImgUrl())) {
                ((IdeaList.IdeaData) currentEntity).setImagePath(s.path);
                imageReady = true;
            } else if (TextUtils.equals(s.url, currentEntity.getSourceVideoUrl())) {
                ((IdeaList.IdeaData) currentEntity).setVideoPath(s.path);
                videoReady = true;
            }
            // With all needed media present, the entity joins the ready queue and the next
            // download begins.
            if (imageReady && videoReady) {
                enqueueAd(currentEntity);
                currentEntity = null;
                downloadNext();
            }
        }
    }

    enum DisplayMode {
        IMAGE,
        VIDEO,
        IMAGE_VIDEO,
        UNKNOWN
    }

    /**
     * Returns VIDEO when the entity reports video, IMAGE otherwise, and UNKNOWN for null.
     * IMAGE_VIDEO is only reached through a subclass override.
     */
    protected DisplayMode getAdType(XIdeaEntity targetData) {
        if (targetData == null) {
            return DisplayMode.UNKNOWN;
        }
        DisplayMode mT = DisplayMode.IMAGE;
        //根据情况动态配置
        if (targetData.isVideo()) {
            mT = DisplayMode.VIDEO;
        }
        return mT;
    }
}

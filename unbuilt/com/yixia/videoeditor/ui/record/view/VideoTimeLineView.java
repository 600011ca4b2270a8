/*
 * Shows a video as a horizontally scrolling strip of thumbnails under a selection mask that covers
 * a window of at most ten seconds, with a draggable seek marker on top. setupVideo must run first:
 * it reads the duration, sizes the window, builds one thumbnail view per ThumbInfo (or per second,
 * at least ten, when none are given) and starts loader threads. Scrolling recomputes startTime and
 * endTime through updateRange. Taps and marker drags turn an x position into a time and report it
 * to OnSeekBarChangeListener. A TimeEditLayout can take one range out of the mask for editing and
 * put it back when closed.
 */
package com.yixia.videoeditor.ui.record.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.ui.record.thumb.SnapImageTask;
import com.yixia.videoeditor.ui.record.thumb.ThumbnailLoader2;
import com.yixia.videoeditor.ui.record.thumb.ThumbnailTask;
import com.yixia.videoeditor.ui.record.thumb.VideoThumbSource;
import com.yixia.videoeditor.utils.DensityUtils;
import com.yixia.videoeditor.utils.FileUtils;
import com.yixia.videoeditor.utils.ScreenUtils;
import com.yixia.videoeditor.utils.UriUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class VideoTimeLineView extends RelativeLayout implements HorizontalScrollViewEx.OnFlingListener {

    private Context context;
    private String videoPath;
    private MediaMetadataRetriever retriever;
    /**
     * Gets every touch on the scroll view through touchListener; only single taps lead to a seek.
     */
    GestureDetector tapDetector;

    public interface OnSeekBarChangeListener {
        void onSeekEnd();

        void onSeekTo(int time);
    }

    /**
     * 视频原始时长
     */
    protected int duration;

    /**
     * Visible window in milliseconds; updateRange keeps endTime equal to startTime + maxDuration.
     */
    protected int startTime, endTime;
    private VideoThumbSource videoSource;
    private int screenWidth;
    private ColorDrawable placeholder;
    protected LinearLayout thumbnailContainer;
    /**
     * Starts true, so the first range change caused by a rightward fling does not fire onSeekTo.
     */
    private boolean skipNextUpdate = true;
    protected OnSeekBarChangeListener seekListener;
    protected OnClickWidthTimeListener clickWidthTimeListener;
    public MaskSelectionView selectionView;
    private File videoFile;

    public VideoTimeLineView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public VideoTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private HorizontalScrollViewEx scrollView;
    private View seekView;
    private OverlapPassTouchRelativeLayout overlapLayout;

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_timeline_layout, this);
        overlapLayout = (OverlapPassTouchRelativeLayout) findViewById(R.id.overlapLay);
        seekView = findViewById(R.id.video_selection_seek);
        scrollView = (HorizontalScrollViewEx) findViewById(R.id.video_thumbnails_background);
        thumbnailContainer = (LinearLayout) findViewById(R.id.video_thumbnails);
        tapDetector = new GestureDetector(this.getContext(), new TapGestureListener());
        scrollView.setOnTouchListener(touchListener);
        selectionView = (MaskSelectionView) findViewById(R.id.video_selection);
        timeEditor = (TimeEditLayout) findViewById(R.id.timeEditor);
        overlapLayout.setOnTargetExecutor(timeEditor);
        scrollView.setOnFlingListener(this);
        seekView.setOnTouchListener(seekTouchListener);
        // Drives marker dragging; it gets touches only from seekTouchListener on the seek view.
        seekScrollDetector = new GestureDetector(this.getContext(), new TimelineScrollListener(this));
        seekLayoutParams = (RelativeLayout.LayoutParams) seekView.getLayoutParams();
        screenWidth = ScreenUtils.getScreenWidth(getContext());
    }


    private boolean initialized;

    /**
     * Only the first call does the setup, guarded by initialized; later calls just scroll the
     * container back to 0. The context must be an Activity, because the thumbnail callback casts
     * it.
     */
    public void setupVideo(File videoFile, String videoPath, int duration, List<ThumbInfo> thumbInfos) {
        if (!initialized) {
            this.videoFile = videoFile;
            this.videoPath = videoPath;
            // The marker's time point lies seekOffset pixels right of its left edge; getSeekToTime
            // adds it and setCurrentTime subtracts it.
            seekOffset = DensityUtils.dipToPx(getContext(), 5.0F);
            videoSource = new VideoThumbSource(this.videoFile);
            MediaPlayer player = null;
            try {
                retriever = new MediaMetadataRetriever();
                retriever.setDataSource(this.videoPath);
                Uri url = Uri.parse(this.videoPath);
                // The MediaPlayer is created only to read the real duration and is released in
                // finally, even when reading fails.
                player = MediaPlayer.create(getContext(), url);
                if (player != null) {
                    this.duration = player.getDuration();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (player != null) {
                    player.release();
                }
            }
            // A null player or an exception leaves duration at 0, so the caller's value is used
            // instead.
            if (this.duration == 0) {
                this.duration = duration;
            }
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The window is the video length capped at ten seconds, rounded down to a multiple of
            // 10 ms: 7345 becomes 7340, 25000 becomes 10000.
            maxDuration = Math.min(this.duration, 10000);
            maxDuration = maxDuration / 10 * 10;
            startTime = 0;
            endTime = maxDuration;
            selectionView.setDuation(maxDuration);
            selectionView.setRangeTime(startTime, endTime);
            // Must be set before createThumbView runs below, because each view's hierarchy takes
            // this placeholder.
            placeholder = new ColorDrawable(getResources().getColor(R.color.video_image_def_color));
            if (thumbInfos == null) {
                // One empty view per whole second, at least ten: 4500 ms gives 10 views, 25000 ms
                // gives 25.
                int size = this.duration / 1000 < 10 ? 10 : this.duration / 1000;
                for (int i = 0; i < size; i++) {
                    ThumbInfo sampleItem = new ThumbInfo(i);
                    SimpleDraweeView simpleView = createThumbView();
                    simpleView.setTag(sampleItem);
                    thumbnailContainer.addView(simpleView);
                }
            } else {
                ThumbnailLoader2 loader = new ThumbnailLoader2(FileUtils.getDirectory(getContext(), "thumbs"), thumbInfos);
                // Loader threads call back off the UI thread, so the Fresco load is posted to the
                // Activity and skipped once it is finishing.
                ThumbnailTask.ThumbnailCallback callback = new ThumbnailTask.ThumbnailCallback() {
                    @Override
                    public void onThumbnailReady(final SimpleDraweeView view, final ThumbInfo info) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!((Activity) getContext()).isFinishing())
                                    loadThumbnail(view, info);
                            }
                        });
                    }
                };
                // The snapshot task starts at maximum priority before any of the per-thumbnail
                // threads.
                Thread snapShotTask = new Thread(new SnapImageTask(loader, "snapimage"));
                snapShotTask.setPriority(Thread.MAX_PRIORITY);
                snapShotTask.start();
                // With i counting from 1, thumbnails 1 to 9 load at priority 9, 10 to 19 at 8, and
                // so on down to 80 and later at 1, since at 90 the value 0 is clamped to
                // MIN_PRIORITY.
                int priority = 9;
                int i = 1;
                for (ThumbInfo sampleItem : thumbInfos) {
                    SimpleDraweeView simpleView = createThumbView();
                    simpleView.setTag(sampleItem);
                    // every ten thumbnails the loading threads get a lower priority
                    if (i % 10 == 0) {
                        priority--;
                        if (priority < Thread.MIN_PRIORITY) {
                            priority = Thread.MIN_PRIORITY;
                        }
                    }
                    i++;
                    Thread imageTask = new Thread(new ThumbnailTask(simpleView, sampleItem, loader, callback));
                    imageTask.setPriority(priority);
                    imageTask.start();
                    thumbnailContainer.addView(simpleView);
                }
            }
            initialized = true;
        }
        thumbnailContainer.scrollTo(0, 0);
    }


    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * Before the window: scroll to the start and put the marker at the left edge. After it: page
     * right by one viewport width, capped by the content left to scroll. onFlingUpdate(false) runs
     * updateRange, so startTime is the new window's before the margin is computed, and false keeps
     * onSeekTo from firing. Inside it: with startTime 2000, time 7000, width 1000 px and
     * maxDuration 10000, the x is 500 - seekOffset.
     */
    public void setCurrentTime(int currentTime) {
        if (currentTime < startTime) {
            scrollView.setIsAutoScroll(true);
            scrollView.setScrollX(0);
            scrollView.setIsAutoScroll(false);
            onFlingUpdate(false);
            setSeekMargin(0);
        } else if (currentTime > endTime) {
            int scrollX = scrollView.getScrollX() + Math.min((thumbnailContainer.getWidth() - scrollView.getScrollX() - scrollView.getWidth()), scrollView.getWidth());
            scrollView.setIsAutoScroll(true);
            scrollView.setScrollX(scrollX);
            scrollView.setIsAutoScroll(false);
            onFlingUpdate(false);
            setSeekMargin((int) ((currentTime - startTime) * scrollView.getWidth() * 1f / maxDuration) - seekOffset);
        } else {
            setSeekMargin((int) ((currentTime - startTime) * scrollView.getWidth() * 1f / maxDuration) - seekOffset);
        }
    }

    /**
     * Clamps the marker's x to between -seekOffset and the smaller of (viewport width -
     * seekOffset) and the thumbnail strip width, so it stays over visible thumbnails.
     */
    private void setSeekMargin(int margin) {
        if (margin < -seekOffset) {
            seekView.setX(-seekOffset);
        } else if (margin > Math.min(scrollView.getWidth() - seekOffset, thumbnailContainer.getWidth())) {
            seekView.setX(Math.min(scrollView.getWidth() - seekOffset, thumbnailContainer.getWidth()));
        } else {
            seekView.setX(margin);
        }
    }

    /**
     * Binds the view and item so Fresco's callbacks can write the load result into item.state.
     */
    private ControllerListener createControllerListener(SimpleDraweeView view, ThumbInfo item) {
        ThumbControllerListener listener = new ThumbControllerListener();
        listener.bind(view, item);
        return listener;
    }

    private SimpleDraweeView createThumbView() {
        SimpleDraweeView view = new SimpleDraweeView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each thumbnail is a tenth of the screen width, so ten of them span one screen.
        params.width = (int) (screenWidth * 1.0F / 10.0F);
        view.setLayoutParams(params);
        view.setHierarchy(new GenericDraweeHierarchyBuilder(getResources()).setFadeDuration(300).setPlaceholderImage(placeholder)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build());
        return view;
    }

    private void moveSeekBy(int dx) {
        setSeekMargin((int) seekView.getX() + dx);
    }

    public int getSeekToTime() {
        // Adds seekOffset back so the time is read at the marker's time point, not its left edge.
        return getTimeAtX(seekView.getX() + seekOffset);
    }

    private int getTimeAtX(float x) {
        // Maps a viewport x linearly onto the window, rounding up: startTime 2000, maxDuration
        // 10000, width 1080, x 540 gives 2000 + 5000 = 7000.
        return startTime + (int) Math.ceil(maxDuration * x * 1.0F / scrollView.getWidth());
    }

    public static String formatTime(int time) {
        // Minutes are not capped at 59: 125000 ms gives "02:05" and 3,600,000 ms gives "60:00".
        int minutes = time / 60000;
        int seconds = time / 1000 % 60;
        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * Recomputes the visible time range from the scroll position.
     *
     * @return whether the range changed
     */
    protected boolean updateRange() {
        // One viewport width of scrolling equals maxDuration: scrollX 540 on a 1080 px view with
        // maxDuration 10000 gives start 5000 and end 15000.
        int start = (int) (scrollView.getScrollX() * maxDuration * 1.0F / scrollView.getWidth());
        int end = maxDuration + start;
        boolean changed;
        if (startTime == start && endTime == end) {
            changed = false;
        } else {
            startTime = start;
            endTime = end;
            selectionView.setRangeTime(startTime, endTime);
            selectionView.invalidate();
            // The editor gets the new range only while it is shown; editTimeRange passes the
            // current range again when it opens.
            if (timeEditor.getVisibility() == View.VISIBLE) {
                timeEditor.setRangeTime(startTime, endTime);
            }
            changed = true;
        }
        return changed;
    }

    public boolean addTimeRange(MaskSelectionView.TimeRange range) {
        // Closes the editor first, so any range being edited goes back into the mask before the
        // new one is added.
        closeTimeEditor();
        return selectionView.addTimeRange(range);
    }

    public void hideTimeEditor(MaskSelectionView.TimeRange range) {
        if (timeEditor.getVisibility() == View.VISIBLE) {
            timeEditor.setVisibility(View.GONE);
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.seekListener = listener;
    }

    public void setOnClickWidthTimeListener(OnClickWidthTimeListener seekListener) {
        this.clickWidthTimeListener = seekListener;
    }

    public boolean getIsInit() {
        return initialized;
    }

    /**
     * Assumes the container already holds at least thumbInfos.size() SimpleDraweeView children,
     * for example after setupVideo; each child is retagged and reloaded in order.
     */
    public void updateThumbnails(List<ThumbInfo> thumbInfos) {
        for (int i = 0; i < thumbInfos.size(); i++) {
            SimpleDraweeView child = (SimpleDraweeView) thumbnailContainer.getChildAt(i);
            child.setTag(thumbInfos.get(i));
            loadThumbnail(child, thumbInfos.get(i));
        }
    }

    public void editTimeRange(MaskSelectionView.TimeRange range, final TimeEditLayout.OnStickerTimeChangeListener listener) {
        // The range is taken out of the mask while the editor shows it; closeTimeEditor adds the
        // edited range back.
        selectionView.removeTimeRange(range);
        timeEditor.setup(startTime, endTime, range, 1000, 60000, scrollView, maxDuration, duration, thumbnailContainer.getWidth());
        timeEditor.setOnStickerTimeChangeListener(new TimeEditLayout.OnStickerTimeChangeListener() {
            @Override
            public void onStickerTimeChanged(MaskSelectionView.TimeRange changed) {
                listener.onStickerTimeChanged(changed);
            }
        });
        timeEditor.setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing while the editor is hidden. Otherwise it reports getMyTime to the listener,
     * hides the editor, and returns getTime to the mask.
     */
    public void closeTimeEditor() {
        if (timeEditor.getVisibility() == View.VISIBLE) {
            if (timeEditor.getOnStickerTimeChangeListener() != null) {
                timeEditor.getOnStickerTimeChangeListener().onStickerTimeChanged(timeEditor.getMyTime());
            }
            timeEditor.setVisibility(View.GONE);
            selectionView.addTimeRange(timeEditor.getTime());
            selectionView.invalidate();
        }
    }

    public interface OnClickWidthTimeListener {
        void onClickTime(int time);
    }

    private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event lets the scroll view's touch listener keep the
            // gesture, so onSingleTapUp can fire.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.log("dev_tag", "timeline onClick..");
            // The tap x is relative to the viewport, which is what getTimeAtX expects.
            int seekTime = getTimeAtX(e.getX());
            if (timeEditor.getVisibility() == View.VISIBLE) {
                MaskSelectionView.TimeRange range = timeEditor.getTime();
                // taps inside the range being edited are ignored
                if (range.startTime <= seekTime && range.endTime >= seekTime) {
                    return true;
                }
            }
            // The marker moves first, then both listeners get the same time.
            setCurrentTime(seekTime);
            if (VideoTimeLineView.this.seekListener != null) {
                VideoTimeLineView.this.seekListener.onSeekTo(seekTime);
            }
            if (clickWidthTimeListener != null) {
                clickWidthTimeListener.onClickTime(seekTime);
            }
            return true;
        }

    }

    /**
     * Static, holding only a weak reference, so the detector does not keep the view alive.
     */
    private static class TimelineScrollListener extends GestureDetector.SimpleOnGestureListener {
        private final WeakReference<VideoTimeLineView> viewRef;

        public TimelineScrollListener(VideoTimeLineView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Distances are measured from the gesture's down event, not from the previous scroll
            // event.
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            VideoTimeLineView view = viewRef.get();
            if (view != null) {
                view.moveSeekBy((int) dx);
                if (view.seekListener != null) {
                    view.seekListener.onSeekTo(view.getSeekToTime());
                }
            }
            return super.onScroll(e1, e2, dx, dy);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }

    /**
     * Load state of one thumbnail: none when created, loading once loadThumbnail starts, then
     * success or failed from ThumbControllerListener. The no-argument form uses index -1.
     */
    public static class ThumbInfo {
        public String path;
        public int index;
        public State state;

        public ThumbInfo() {
            this(-1);
        }

        public ThumbInfo(int index) {
            this(null, index, State.none);
        }

        public ThumbInfo(String path, int index, State state) {
            this.path = path;
            this.index = index;
            this.state = state;
        }

        public enum State {
            none,
            loading,
            success,
            failed
        }
    }

    /**
     * Extends the raw BaseControllerListener, so the Fresco callbacks arrive as Object and are
     * cast to ImageInfo before being handled.
     */
    private class ThumbControllerListener extends BaseControllerListener {
        private ThumbInfo thumbInfo;
        private SimpleDraweeView view;

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
            onFinalImage(id, (ImageInfo) imageInfo, animatable);
        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {
            onIntermediateImage(id, (ImageInfo) imageInfo);
        }

        public void bind(SimpleDraweeView view, ThumbInfo thumbInfo) {
            this.view = view;
            this.thumbInfo = thumbInfo;
        }

        public void onFinalImage(String id, @Nullable ImageInfo info, @Nullable Animatable animatable) {
            // Success is recorded only when Fresco supplies image info; a null info leaves the
            // state at loading.
            if (info != null) {
                thumbInfo.state = ThumbInfo.State.success;
            }
        }

        public void onIntermediateImage(String id, @Nullable ImageInfo info) {}

        @Override
        public void onFailure(String id, Throwable throwable) {
            thumbInfo.state = ThumbInfo.State.failed;
        }
    }


    private GestureDetector seekScrollDetector;
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            ((Integer) animation.getAnimatedValue()).intValue();
            onFlingUpdate(false);
        }

    };
    /**
     * Default window size; setupVideo replaces it with the capped, rounded duration.
     */
    private int maxDuration = 10000;

    private void loadThumbnail(SimpleDraweeView view, ThumbInfo item) {
        // Marked loading before the request, so a failure or success from the listener always
        // follows this state.
        item.state = ThumbInfo.State.loading;
        view.setController(Fresco.newDraweeControllerBuilder()
                .setControllerListener(createControllerListener(view, item)).setOldController(view.getController())
                .setUri(UriUtils.fromPath(item.path)).build());
    }

    private TimeEditLayout timeEditor;


    @Override
    public void onFlingUpdate(boolean isRightFling) {
        // Only a rightward fling that actually changed the range can report a seek, and the first
        // such change is dropped through skipNextUpdate.
        if (updateRange() && isRightFling) {
            // the first range change is not reported
            if (skipNextUpdate) {
                skipNextUpdate = false;
            } else if (seekListener != null) {
                seekListener.onSeekTo(getSeekToTime());
            }
        }
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Hands every event to the tap detector; the scroll view's own scrolling is not
            // blocked by this listener's return value.
            return tapDetector.onTouchEvent(event);
        }
    };
    private RelativeLayout.LayoutParams seekLayoutParams;
    private int seekOffset;


    private View.OnTouchListener seekTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_UP fires onSeekEnd only when the drag detector did not report the event as
            // handled.
            boolean scrollHandled = seekScrollDetector != null && seekScrollDetector.onTouchEvent(event);
            if (!scrollHandled) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        if (seekListener != null) {
                            seekListener.onSeekEnd();
                        }
                        break;
                    default:
                        break;
                }
            }
            // Always consumes the event so the seek view keeps receiving the rest of the drag.
            return true;
        }
    };

}

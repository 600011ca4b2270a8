/*
 * Shows a strip of video thumbnails under a selection window maxDuration milliseconds long, with a
 * draggable seek marker. loadVideo reads the duration, caps and rounds the window, and fills the
 * strip with thumbnail views, starting loader threads when thumbs are given. Scrolling the strip
 * calls onFling, which uses updateRange to recompute startTime and endTime from the scroll offset
 * and redraw the mask and time editor. Taps and marker drags turn pixels into times with
 * pixelToTime and report them through OnSeekBarListener and OnClickWidthListener. showEditor takes
 * a segment out of the mask for editing, and commitEditor puts it back; selectTime calls
 * commitEditor first.
 */
package com.yixia.videoeditor.recorder.view;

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
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.yixia.videoeditor.R;
import com.yixia.videoeditor.commom.log.Logger;
import com.yixia.videoeditor.commom.utils.DensityUtils;
import com.yixia.videoeditor.commom.utils.FileUtils;
import com.yixia.videoeditor.commom.utils.ImageLoader;
import com.yixia.videoeditor.commom.utils.ScreenUtils;
import com.yixia.videoeditor.recorder.thumbnail.FrameExtractor;
import com.yixia.videoeditor.recorder.thumbnail.ThumbLoader;
import com.yixia.videoeditor.recorder.thumbnail.ThumbQueue;
import com.yixia.videoeditor.recorder.thumbnail.ThumbWorker;
import com.yixia.videoeditor.recorder.view.HorizontalScrollViewEx.OnAutoScrollListener;
import com.yixia.videoeditor.recorder.view.MaskSelectionView.Time;
import com.yixia.videoeditor.recorder.view.TimeEditLayout.OnStickerTimeChangeListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 视频时间选择查看器
 */
public class VideoTimeLineView extends RelativeLayout implements OnAutoScrollListener {
    private MediaMetadataRetriever retriever;
    private FrameExtractor thumbExtractor;
    /**
     * Pixel inset, set to 5dp in loadVideo; it is subtracted when the seek view is placed and
     * added back in getSeekToTime, so marker x and reported time stay consistent.
     */
    private int seekOffset;
    GestureDetector gestureDetector;
    private GestureDetector seekGestureDetector;
    private boolean initialized;
    /**
     * Starts true, so the first user scroll that changes the range only clears this flag and does
     * not call onSeek.
     */
    private boolean skipSeek = true;
    /**
     * Milliseconds, taken from MediaPlayer and, when that yields 0, from the value passed to
     * loadVideo.
     */
    protected int duration;
    /**
     * Screen width in pixels; each thumbnail view is a tenth of it.
     */
    private int thumbWidth;
    private Context context;
    private String path;
    private File file;
    private HorizontalScrollViewEx scrollView;
    private View seekView;
    private RelativeLayout.LayoutParams seekLayoutParams;

    private TimeEditLayout timeEditLayout;
    public MaskSelectionView selectionView;
    private OverlapPassTouchRelativeLayout overlapLayout;

    /**
     * Each animation frame recomputes the visible range through onFling(false), which never
     * notifies the seek listener.
     */
    private ValueAnimator.AnimatorUpdateListener animatorListener = new ValueAnimator.AnimatorUpdateListener() {

        @Override
        public void onAnimationUpdate(final ValueAnimator animation) {
            int value = (Integer) animation.getAnimatedValue();
            onFling(false);
        }
    };
    // 截取的视频区间
    protected int startTime, endTime;
    protected LinearLayout thumbContainer;
    protected OnSeekBarListener seekListener;
    protected OnClickWidthListener clickListener;

    /**
     * Sends strip touches to TapListener through gestureDetector and returns whether it consumed
     * them.
     */
    private View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }
    };

    private View.OnTouchListener seekTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // When the drag detector does not consume the event, a finger lift ends the seek;
            // returning true keeps the seek view receiving the whole gesture.
            if (seekGestureDetector == null || !seekGestureDetector.onTouchEvent(event)) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP: {
                        onSeekEnd();
                        break;
                    }
                }
            }

            return true;
        }
    };

    private void onSeekEnd() {
        if (this.seekListener != null) {
            this.seekListener.onSeekEnd();
        }
    }

    /**
     * Length of the selectable window in ms; it starts at 10 s and loadVideo lowers it to the
     * video duration, rounded down to a multiple of 10.
     */
    private int maxDuration = 10 * 1000;

    public VideoTimeLineView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VideoTimeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public VideoTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.video_timeline_layout, this);

        this.overlapLayout = (OverlapPassTouchRelativeLayout) findViewById(R.id.overlapLay);
        this.seekView = findViewById(R.id.video_selection_seek);
        this.scrollView = (HorizontalScrollViewEx) findViewById(R.id.video_thumbnails_background);
        this.thumbContainer = (LinearLayout) findViewById(R.id.video_thumbnails);
        this.gestureDetector = new GestureDetector(this.context, new TapListener());
        this.scrollView.setOnTouchListener(scrollTouchListener);
        this.selectionView = (MaskSelectionView) findViewById(R.id.video_selection);

        this.timeEditLayout = (TimeEditLayout) findViewById(R.id.timeEditor);


        // Gives overlapLayout the time editor as its target, and registers this view for the
        // strip's scroll callbacks (onFling).
        this.overlapLayout.setOnTargetExecutor(timeEditLayout);
        this.scrollView.setOnFlingListener(VideoTimeLineView.this);
        this.seekView.setOnTouchListener(seekTouchListener);
        // The drag listener holds this view only weakly; see WeakScrollListener.
        this.seekGestureDetector = new GestureDetector(this.context, new WeakScrollListener(this));
        this.seekLayoutParams = (android.widget.RelativeLayout.LayoutParams) this.seekView.getLayoutParams();
        this.thumbWidth = ScreenUtils.getScreenWidth(this.context);
    }


    /**
     * Only the first call does any work; later calls only reset the thumbnail container's scroll.
     */
    public void loadVideo(File file, String path, int duration, List<Thumb> thumbs) {
        if (!initialized) {
            this.file = file;
            this.path = path;
            this.seekOffset = DensityUtils.dp2px(getContext(), 5.0f);

            // 创建一个截图的实例
            this.thumbExtractor = new FrameExtractor(this.file);
            MediaPlayer mp = null;
            try {
                this.retriever = new MediaMetadataRetriever();
                retriever.setDataSource(this.path);
                Uri uri = Uri.parse(path);
                // 实例化时，不需要调用setDateSource方法
                mp = MediaPlayer.create(getContext(), uri);

                if (mp != null) {
                    // MediaPlayer.create returns null when it cannot open the uri, so duration
                    // stays 0 and the argument is used below.
                    this.duration = mp.getDuration();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (mp != null) {
                    mp.release();
                }
            }


            if (this.duration == 0) {
                this.duration = duration;
            }

            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Example: 23457 ms gives min(23457, 10000) = 10000; 8457 ms gives 8457, then 845,
            // then 8450.
            this.maxDuration = Math.min(this.duration, this.maxDuration);
            // 取整到10的倍数
            maxDuration /= 10;
            maxDuration *= 10;

            // 设置最初的开始和结束时间
            startTime = 0;
            endTime = maxDuration;
            selectionView.setDuation(maxDuration);
            selectionView.setRangeTime(startTime, endTime);

            // Must be set before createThumbView runs, since every thumbnail's hierarchy uses it
            // as placeholder.
            this.placeholder = new ColorDrawable(getResources().getColor(R.color.video_image_def_color));
            if (thumbs == null) {
                // One empty view per full second, but at least 10: 23457 ms gives 23 views and
                // 4000 ms gives 10. These Thumbs have no url; updateThumbs later binds and loads
                // them by position.
                int count = Math.max(this.duration / 1000, 10);
                for (int i = 0; i < count; i++) {
                    Thumb t = new Thumb(i);
                    SimpleDraweeView thumbView = createThumbView();
                    thumbView.setTag(t);
                    this.thumbContainer.addView(thumbView);
                }
            } else {
                // Thumbs are fed through a ThumbQueue with a disk cache dir named "thumbs", served
                // by one ThumbWorker thread at maximum priority.
                ThumbQueue tq = new ThumbQueue(FileUtils.getDiskCacheDir(getContext(), "thumbs"), thumbs);
                final ThumbLoader.ThumbCallback tc = new ThumbLoader.ThumbCallback() {


                    @Override
                    public void onThumbLoaded(final SimpleDraweeView view, final Thumb thumb) {
                        ((Activity) getContext()).runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (!((Activity) getContext()).isFinishing()) {
                                    loadThumb(view, thumb);
                                }
                            }
                        });
                    }
                };
                // 创建缓冲view
                Thread t = new Thread(new ThumbWorker(tq, "snapimage"));
                t.setPriority(Thread.MAX_PRIORITY);
                t.start();

                // Starts at 9 (NORM_PRIORITY 5 + 4) and drops by one at every tenth thumb: thumbs
                // 1 to 9 run at 9, 10 to 19 at 8, and from thumb 80 on at MIN_PRIORITY 1.
                int priority = Thread.NORM_PRIORITY + 4;
                int i = 1;
                // 为每一个缩洛图创建缓冲线程
                for (Thumb thumb : thumbs) {
                    SimpleDraweeView thumbView = createThumbView();
                    thumbView.setTag(thumb);

                    if (i % 10 == 0) {
                        priority--;
                        if (priority < Thread.MIN_PRIORITY) {
                            priority = Thread.MIN_PRIORITY;
                        }
                    }
                    ++i;

                    t = new Thread(new ThumbLoader(thumbView, thumb, tq, tc));
                    t.setPriority(priority);
                    t.start();

                    thumbContainer.addView(thumbView);
                }
            }

            initialized = true;
        }
        // Runs on every call, including repeat calls after initialization.
        this.thumbContainer.scrollTo(0, 0);
    }

    /**
     * 获取开始时间
     */
    public int getStartTime() {
        return this.startTime;
    }

    /**
     * 获取截取结束时间
     */
    public int getEndTime() {
        return this.endTime;
    }

    /**
     * 设置开始时间
     */
    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    /**
     * 设置结束时间
     */
    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /**
     * 设置当前时间 相当于将seekView设置到了相应的时间位置
     */
    public void setCurrentTime(int keyframeTime) {
        // A time before the window scrolls the strip back to 0. The scroll is wrapped in
        // setIsAutoScroll(true/false), and the range is recomputed directly with onFling(false),
        // which does not call onSeek.
        if (keyframeTime < this.startTime) {
            this.scrollView.setIsAutoScroll(true);
            this.scrollView.setScrollX(0);
            this.scrollView.setIsAutoScroll(false);

            onFling(false);

            setSeekMargin(0);
        } else {
            if (keyframeTime > this.endTime) {
                // Advances by at most one viewport width, limited to the scroll still left.
                // Example: container 2000, view 600, scrollX 1200 gives min(200, 600), so scrollX
                // 1400.
                int scrollX = this.scrollView.getScrollX()
                        + Math.min(this.thumbContainer.getWidth() - this.scrollView.getScrollX() - this.scrollView.getWidth(),
                                this.scrollView.getWidth());
                this.scrollView.setIsAutoScroll(true);
                this.scrollView.setScrollX(scrollX);
                this.scrollView.setIsAutoScroll(false);

                onFling(false);
            }

            // Uses startTime after any scroll above has updated it. Example: time 5000, start
            // 2000, width 600, window 10000 and seekOffset 10 give 180 - 10 = 170; setSeekMargin
            // clamps results past either edge.
            int seekLeft = (int) ((keyframeTime - startTime) * this.scrollView.getWidth() * 1.0f / maxDuration) - seekOffset;
            setSeekMargin(seekLeft);
        }
    }

    /**
     * 缩略图信息
     */
    public static class Thumb {

        /**
         * thumb的url地址
         */
        public String url;
        /**
         * thumb的下标
         */
        public int index;


        /**
         * 缓冲状态 0未缓冲 1正在缓冲 2缓冲成功 3缓冲失败
         */
        public LOAD_STATUS status;

        public static enum LOAD_STATUS {
            none, // 初始化
            loading, // loading中
            success, // loading完成
            failed // 加载失败
        };


        /**
         * Index -1 marks a Thumb with no position.
         */
        public Thumb() {
            this(-1);
        }

        public Thumb(int index) {
            this(null, index, LOAD_STATUS.none);
        }


        public Thumb(String url, int index, LOAD_STATUS status) {
            this.url = url;
            this.index = index;
            this.status = status;
        }
    }

    /**
     * Clamps x to the range from -seekOffset to the smaller of (view width - seekOffset) and the
     * container width before moving the seek view.
     */
    private void setSeekMargin(int x) {

        if (x < -seekOffset) {
            seekView.setX(-seekOffset);
        } else if (x > Math.min(this.scrollView.getWidth() - this.seekOffset, this.thumbContainer.getWidth())) {
            seekView.setX(Math.min(this.scrollView.getWidth() - this.seekOffset, this.thumbContainer.getWidth()));
        } else {
            seekView.setX(x);
        }
    }

    /**
     * Marks the thumb loading, then swaps in a new Fresco controller that reuses the view's old
     * one; the listener later sets success or failed.
     */
    private void loadThumb(SimpleDraweeView view, final Thumb thumb) {
        thumb.status = Thumb.LOAD_STATUS.loading;
        final ControllerListener listener = this.createThumbListener(view, thumb);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(listener).setOldController(view.getController())
                .setUri(ImageLoader.getUri(thumb.url)).build();
        view.setController(controller);
    }


    private ControllerListener createThumbListener(SimpleDraweeView view, Thumb thumb) {
        ThumbControllerListener tcl = new ThumbControllerListener();
        tcl.bind(view, thumb);
        return tcl;
    }


    /**
     * Tracks a thumb's load state. Success needs non-null final image info, failure sets failed,
     * and intermediate images change nothing.
     */
    private class ThumbControllerListener extends BaseControllerListener {
        private SimpleDraweeView view;
        private Thumb thumb;



        @Override
        public void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable anim) {

            onImageLoaded(id, (ImageInfo) imageInfo, anim);
        }

        @Override
        public void onIntermediateImageSet(String id, @Nullable Object imageInfo) {
            onIntermediateLoaded(id, (ImageInfo) imageInfo);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            thumb.status = Thumb.LOAD_STATUS.failed;
        }

        public void bind(SimpleDraweeView view, Thumb thumb) {
            this.view = view;
            this.thumb = thumb;
        }

        public void onImageLoaded(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
            if (imageInfo != null) {
                thumb.status = Thumb.LOAD_STATUS.success;
            }
        }

        public void onIntermediateLoaded(String id, @Nullable ImageInfo imageInfo) {
        }
    }

    private ColorDrawable placeholder;

    private SimpleDraweeView createThumbView() {
        SimpleDraweeView thumbView = new SimpleDraweeView(getContext());
        LinearLayout.LayoutParams thumbViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Ten thumbnails span one screen width; the height follows the container.
        thumbViewLayoutParams.width = (int) (this.thumbWidth * 1.0f / 10);
        thumbView.setLayoutParams(thumbViewLayoutParams);
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources()).setFadeDuration(300).setPlaceholderImage(placeholder)
                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
        thumbView.setHierarchy(hierarchy);
        return thumbView;
    }

    private void moveSeekBy(int x) {
        setSeekMargin((int) seekView.getX() + x);
    }

    /**
     * Adds back seekOffset so the time matches the marker's reference point rather than its left
     * edge.
     */
    public int getSeekToTime() {
        return pixelToTime(seekView.getX() + seekOffset);
    }

    private int pixelToTime(float x) {
        // Example: x 180, window 10000, width 600 gives ceil(3000.0) = 3000 ms past startTime;
        // ceil rounds any fraction up.
        return startTime + (int) Math.ceil(maxDuration * x * 1.0f / this.scrollView.getWidth());
    }

    /**
     * Example: 125000 ms gives 2 minutes and 5 seconds, so "02:05". Minutes are not wrapped at 60.
     */
    public static String formatTime(int duration) {
        int minutes = duration / (1000 * 60);
        int seconds = (duration / 1000) % 60;

        return String.format("%02d:%02d", minutes, seconds);
    }

    /**
     * 根据scrollView.getScrollX()更新startTime和endTime
     * 
     * @return 返回是否需要更新
     */
    protected boolean updateRange() {
        // The window is always maxDuration long. Example: scrollX 300, width 600, window 10000
        // gives s = 5000 and e = 15000.
        int s = (int) (this.scrollView.getScrollX() * maxDuration * 1.0f / this.scrollView.getWidth());
        int e = s + maxDuration;

        boolean needChange = startTime != s || endTime != e;
        if (needChange) {
            startTime = s;
            endTime = e;

            // 更新了时间刷新mask显示
            selectionView.setRangeTime(startTime, endTime);
            selectionView.invalidate();

            // The editor only follows the range while it is shown.
            if (timeEditLayout.getVisibility() == View.VISIBLE) {
                timeEditLayout.setRangeTime(startTime, endTime);
            }
        }

        return needChange;
    }

    @Override
    public void onFling(boolean fromUser) {
        boolean needSeek = updateRange();
        // 用户拖动时
        if (needSeek && fromUser) {
            if (this.skipSeek) {
                this.skipSeek = false;
            } else {
                if (this.seekListener != null) {
                    this.seekListener.onSeek(getSeekToTime());
                }
            }
        }
    }

    /**
     * 选择时间段
     * 
     * @param time
     */
    public boolean selectTime(Time time) {
        // Any segment under edit goes back into the mask before the new one is added; returns
        // addSegment's result.
        commitEditor();
        boolean flag = selectionView.addSegment(time);

        return flag;
    }

    /**
     * 隐藏贴纸的编辑view
     * 
     * @param rangTime
     */
    public void hideEditor(Time rangTime) {
        // Hides the editor without calling its listener or re-adding its segment, unlike
        // commitEditor.
        if (timeEditLayout.getVisibility() == View.VISIBLE) {
            timeEditLayout.setVisibility(View.GONE);
        }
    }

    public void setOnSeekBarChangeListener(OnSeekBarListener seekListener) {
        this.seekListener = seekListener;
    }

    public void setOnClickWidthTimeListener(OnClickWidthListener listener) {
        this.clickListener = listener;
    }

    public interface OnSeekBarListener {
        public void onSeek(int keyFrameTime);

        public void onSeekEnd();
    }

    public interface OnClickWidthListener {
        public void onTimeClicked(int keyFrameTime);
    }

    public boolean getIsInit() {
        return this.initialized;
    }

    private class TapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector go on to report the tap.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.debug("dev_tag", "timeline onClick..");

            // The x is relative to the strip's visible left edge; pixelToTime adds startTime to
            // account for the scroll.
            int keyframeTime = pixelToTime(e.getX());
            if (timeEditLayout.getVisibility() == View.VISIBLE) {
                Time time = timeEditLayout.getTime();
                // Bounds are inclusive, so a tap exactly on the edited segment's start or end is
                // ignored too.
                if (time.startTime <= keyframeTime && time.endTime >= keyframeTime) {
                    // 如果在编辑的贴纸时间范围内则不处理
                    return true;
                }
            }

            setCurrentTime(keyframeTime);

            if (VideoTimeLineView.this.seekListener != null) {
                VideoTimeLineView.this.seekListener.onSeek(keyframeTime);
            }
            if (VideoTimeLineView.this.clickListener != null) {
                VideoTimeLineView.this.clickListener.onTimeClicked(keyframeTime);
            }

            return true;
        }
    }

    /**
     * Static, with a weak reference, so the seek gesture detector does not keep the view alive.
     */
    private static class WeakScrollListener extends GestureDetector.SimpleOnGestureListener {
        private final WeakReference<VideoTimeLineView> viewRef;

        public WeakScrollListener(VideoTimeLineView view) {
            this.viewRef = new WeakReference<VideoTimeLineView>(view);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float oldX = e1.getX();
            float oldY = e1.getY();
            float newX = e2.getX();
            float newY = e2.getY();

            float disX = 0f, disY = 0f;
            // Distance is measured from the initial down event e1, not the per-event distanceX.
            disX = newX - oldX;
            disY = newY - oldY;

            VideoTimeLineView view = this.viewRef.get();
            if (view != null) {
                view.moveSeekBy((int) disX);
                if (view.seekListener != null) {
                    view.seekListener.onSeek(view.getSeekToTime());
                }

            }
            // SimpleOnGestureListener returns false here, so seekTouchListener still runs its own
            // switch for the event.
            return super.onScroll(e1, e2, disX, disY);
        }

    };

    /**
     * 设置缩略图Thumb
     * 
     * @param thumbs
     */
    public void updateThumbs(List<Thumb> thumbs) {
        // Binds by position, so the container needs at least thumbs.size() children, as made by
        // loadVideo.
        for (int i = 0; i < thumbs.size(); i++) {
            SimpleDraweeView thumbView = (SimpleDraweeView) thumbContainer.getChildAt(i);
            thumbView.setTag(thumbs.get(i));
            loadThumb(thumbView, thumbs.get(i));
        }

    }

    /**
     * 显示贴纸的编辑view
     * 
     * @param rangTime
     */
    public void showEditor(Time rangTime, final OnStickerTimeChangeListener listener) {
        // 删除之前选的的时间
        selectionView.removeSegment(rangTime);

        timeEditLayout.setup(startTime, endTime, rangTime, 1000, 1000 * 60, this.scrollView, maxDuration, duration, thumbContainer.getWidth());
        // Forwards editor changes to the caller's listener, which must be non-null once a change
        // fires.
        timeEditLayout.setOnStickerTimeChangeListener(new OnStickerTimeChangeListener() {

            @Override
            public void onTimeChanged(Time time) {
                listener.onTimeChanged(time);
            }
        });
        timeEditLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 提交贴纸编辑
     */
    public void commitEditor() {
        // Does nothing unless the editor is shown. Otherwise it reports the final time, hides the
        // editor and returns its segment to the mask.
        if (timeEditLayout.getVisibility() == View.VISIBLE) {
            if (timeEditLayout.getOnStickerTimeChangeListener() != null) {
                timeEditLayout.getOnStickerTimeChangeListener().onTimeChanged(timeEditLayout.getMyTime());
            }
            timeEditLayout.setVisibility(View.GONE);
            selectionView.addSegment(timeEditLayout.getTime());
            selectionView.invalidate();
        }
    }
}

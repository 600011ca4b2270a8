/*
 * Shows a splash ad as either a full-size image or a video inside a timer-based layout.
 * showAdContent stores the idea and its display mode, then routes to showImage or showVideo, which
 * toggle the image, video container and buffering indicator, load the media and size the shown
 * view through applyLayout. onSizeChange reapplies that layout for the current mode once a real
 * size is known, and onPauseAd and onResumeAd act only in VIDEO mode. onInitViews must run before
 * content is shown, since the view fields are null until it inflates the layout; destroy nulls
 * them again.
 */
package com.yixia.sdk.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yixia.sdk.R;
import com.yixia.sdk.model.XResponseEntity;

import java.io.File;

public class SplashView extends TimerLayout {

    private ImageView imageView;
    private ViewGroup videoHome;
    private XVideoView videoView;
    private View bufferingView;

    /**
     * The ad currently shown; while it is null, applyLayout and onSizeChange do nothing and a
     * click on the splash reports nothing.
     */
    private XResponseEntity.XIdeaEntity idea;
    /**
     * Starts as UNKNOWN, so onSizeChange, onPauseAd and onResumeAd do nothing until showAdContent
     * sets a mode.
     */
    private DisplayMode type = DisplayMode.UNKNOWN;

    public SplashView(@NonNull Context context) {
        super(context);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // The media size is ignored; the view always takes the parent's size.
    private Pair<Integer, Integer> makeSize(int originWidth, int originHeight, int mediaWidth, int mediaHeight) {
        return Pair.create(originWidth, originHeight);
    }

    /**
     * Reuses the view's existing params so their other fields stay, or creates MATCH_PARENT ones;
     * the cast throws ClassCastException if the view's params are not FrameLayout.LayoutParams.
     */
    private void applyLayout(View v, Pair<Integer, Integer> media, int parentWidth, int parentHeight) {
        if (v == null || idea == null) {
            return;
        }

        // A missing media size becomes 0x0, which makeSize ignores anyway.
        if (media == null) {
            media = Pair.create(0, 0);
        }

        // With a 1080x1920 parent and a 640x360 video, size is 1080x1920, so the view fills the
        // parent.
        Pair<Integer, Integer> size = makeSize(parentWidth, parentHeight, media.first, media.second);

        FrameLayout.LayoutParams layoutParams;
        if (v.getLayoutParams() != null) {
            layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
        } else {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        }

        if (size == null) {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = size.first;
            layoutParams.height = size.second;
        }

        layoutParams.gravity = Gravity.CENTER;

        v.setLayoutParams(layoutParams);
    }

    private boolean showImage() {
        // 图片展示
        try {
            // A view that was never inflated, or was cleared by destroy, surfaces as an exception
            // rather than a silent no-op.
            if (imageView == null) {
                throw new Exception("imageView is null");
            }

            // The source image is loaded through Uri.fromFile, so getSourceImgUrl must be a local
            // file path, not a network address.
            setImageViewVisibility(View.VISIBLE);
            setVideoHomeVisibility(View.GONE);

            // 加载图片
            imageView.setImageURI(Uri.fromFile(new File(idea.getSourceImgUrl())));

            // 调整布局比例
            applyLayout(imageView, idea.getSourceImageSize(), getMeasuredWidth(), getMeasuredHeight());
        } catch (Throwable throwable) {
            // Any failure, including the missing-view check above, propagates out of showAdContent, so
            // showImage never returns false.
            throw sneakyThrow(throwable);
        }

        return true;
    }

    private boolean showVideo() {
        // 视频展示
        try {
            if (videoView == null || videoHome == null) {
                throw new Exception("videoView is null");
            }

            setVideoHomeVisibility(View.VISIBLE);
            // The buffering indicator stays visible until the listener's onStart hides it.
            setVideoBufferingVisibility(View.VISIBLE);
            setImageViewVisibility(View.GONE);

            // 播放视频
            videoView.setVideoPath(idea.getSourceVideoUrl());

            // Each call replaces any earlier listener; the callbacks read the idea field when they
            // fire, so they report whatever idea is current at that moment.
            videoView.setOnVideoViewListener(new XVideoView.VideoViewListener() {
                @Override
                public void onStart() {
                    setVideoBufferingVisibility(View.GONE);
                }

                // Every event passed here is handled as an error: it is reported as CERROR and the
                // next ad is shown.
                @Override
                public void onEvent(int what) {
                    // send error
                    notifyState(idea, AdEvent.Action.CERROR);

                    showNextAd();
                }

                @Override
                public void onStop() {
                    notifyState(idea, AdEvent.Action.STOP);
                }

                @Override
                public void onStateChange(int state) {
                }
            });

            // When the view is paused, playback is left to onResumeAd, which starts the video again
            // only for VIDEO mode.
            if (!isPaused()) {
                videoView.start();
            }

            // The layout is sized from getMeasuredWidth/Height, which are 0 before the first
            // measure; onSizeChange applies the real size later.
            applyLayout(videoHome, idea.getSourceVideoSize(), getMeasuredWidth(), getMeasuredHeight());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

        return true;
    }

    private void setImageViewVisibility(int visibility) {
        if (imageView != null) {
            imageView.setVisibility(visibility);
        }
    }

    private void setVideoBufferingVisibility(int visibility) {
        if (bufferingView != null) {
            bufferingView.setVisibility(visibility);
        }
    }

    private void setVideoHomeVisibility(int visibility) {
        if (videoHome != null) {
            videoHome.setVisibility(visibility);
        }
    }

    @Override
    protected void onInitViews() {
        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_splash, this, true);
        imageView = (ImageView) findViewById(R.id.splash_image);
        videoHome = (ViewGroup) findViewById(R.id.splash_video_home);
        videoView = (XVideoView) findViewById(R.id.splash_video);
        bufferingView = findViewById(R.id.splash_video_buffering);

        bindTimerView(this, R.id.splash_timer);

        // A click anywhere on the splash reaches onClick with v equal to this.
        setOnClickListener(this);

        setTimerVisibility(0);
    }

    @Override
    protected void onSizeChange(int w, int h) {
        // Zero or negative sizes, as before the first layout, are skipped so the shown view is not
        // set to 0x0.
        if (w <= 0 || h <= 0) {
            return;
        }

        if (idea == null) {
            return;
        }

        // UNKNOWN mode matches no case and leaves the layout unchanged.
        switch (type) {
            case IMAGE:
                applyLayout(imageView, idea.getSourceImageSize(), w, h);
                break;
            case VIDEO:
                applyLayout(videoHome, idea.getSourceVideoSize(), w, h);
                break;
        }
    }

    @Override
    protected boolean showAdContent(XResponseEntity.XIdeaEntity idea) {
        this.idea = idea;
        // The mode is stored before showing so onSizeChange, onPauseAd and onResumeAd act on the current
        // content.
        type = getAdType(this.idea);
        // Stays false only for UNKNOWN mode; the image and video branches either return true or
        // throw.
        boolean result = false;
        switch (type) {
            case IMAGE:
                result = showImage();

                break;
            case VIDEO:
                result = showVideo();

                break;
        }

        return result;
    }

    @Override
    protected void onResumeAd() {
        if (type == DisplayMode.VIDEO && videoView != null) {
            videoView.start();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        videoHome = null;
        bufferingView = null;

        if (videoView != null) {
            // The listener is cleared before the reference is dropped, so the video view no longer
            // calls back into this view after its fields are nulled.
            videoView.setOnVideoViewListener(null);
            videoView = null;
        }
        imageView = null;
    }

    @Override
    protected void onPauseAd() {
        if (type == DisplayMode.VIDEO && videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == this) {
            // A click on the splash reports the idea through notifyLoaded only when it has an
            // action; otherwise the click does nothing.
            if (idea != null && idea.hasAction()) {
                notifyLoaded(idea);
            }
        } else if (v == skipView) {
            notifyState(idea, AdEvent.Action.SKIP);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) and nothing
        // is ever returned.
        throw (T) thrown;
    }
}

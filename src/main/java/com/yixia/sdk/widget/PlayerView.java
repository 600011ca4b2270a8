/*
 * Shows one ad idea inside a TimerLayout, either as a local image file or as a video, with an
 * optional call-to-action button. showAdContent stores the idea, resolves the display mode, sets
 * up the button, and then shows the image or starts the video. onSizeChange reapplies the layout
 * from the stored idea and mode, so it does nothing until showAdContent has run. Pause and resume
 * are forwarded to the video player only in VIDEO mode. destroy detaches the playback listener and
 * drops every view reference.
 */
package com.yixia.sdk.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.sdk.R;
import com.yixia.sdk.model.XResponseEntity.XIdeaEntity;

import java.io.File;

public class PlayerView extends TimerLayout {

    /**
     * Set by showAdContent and read by the layout, click and playback-listener code. While it is
     * null, onSizeChange and layoutImage return without changing anything.
     */
    private XIdeaEntity idea;

    // display
    private DisplayMode displayMode = DisplayMode.UNKNOWN;

    // for image
    private ImageView imageView;

    // for video
    private ViewGroup videoHome;
    private XVideoView videoView;
    /**
     * Made visible when a video is loaded, and hidden again by the listener's onStart once
     * playback begins.
     */
    private View bufferingView;

    // click button
    private TextView clickView;

    public PlayerView(@NonNull Context context) {
        super(context);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInitViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_player, this, true);
        imageView = (ImageView) findViewById(R.id.player_image);
        videoHome = (ViewGroup) findViewById(R.id.player_video_home);
        videoView = (XVideoView) findViewById(R.id.player_video);
        bufferingView = findViewById(R.id.player_video_buffering);
        // The button starts hidden, and only updateClickButton makes it visible, when the idea has
        // an action.
        clickView = (TextView) findViewById(R.id.player_click);

        // set click listener
        clickView.setOnClickListener(this);

        // set gone
        clickView.setVisibility(View.GONE);

        // timer view id
        bindTimerView(this, R.id.player_timer);
    }

    @Override
    protected void onSizeChange(int parentWidth, int parentHeight) {
        // check
        if (parentWidth <= 0 || parentHeight <= 0 || idea == null) {
            // Non-positive sizes, such as those seen before the first measure, are ignored so that
            // no zero-sized layout params are applied.
            return;
        }

        // layout
        switch (displayMode) {
            case IMAGE:
                layoutImage(imageView, idea.getSourceImageSize(), parentWidth, parentHeight);
                break;
            case VIDEO:
                // VIDEO mode also goes through layoutImage, which casts the params of videoHome to
                // FrameLayout.LayoutParams. The parent of videoHome must therefore supply that
                // params type.
                layoutImage(videoHome, idea.getSourceVideoSize(), parentWidth, parentHeight);
                break;
        }
    }

    @Override
    protected boolean showAdContent(XIdeaEntity idea) {
        // save idea
        this.idea = idea;

        // get display mode
        displayMode = getAdType(this.idea);

        // update click
        updateClickButton();

        // show content
        boolean ret = false;
        // Any mode other than IMAGE or VIDEO leaves ret false and shows nothing.
        switch (displayMode) {
            case IMAGE:
                ret = showImage();
                break;
            case VIDEO:
                ret = showVideo();
                break;
        }
        return ret;
    }

    /**
     * make size that fills the parent
     *
     * @param parentWidth parent width
     * @param parentHeight parent height
     * @param sourceWidth source width
     * @param sourceHeight source height
     * @return new size
     */
    private Pair<Integer, Integer> makeSize(int parentWidth, int parentHeight, int sourceWidth, int sourceHeight) {
        // The source dimensions are ignored and the parent size is returned. For example, a
        // 1080x1920 parent with a 640x360 video yields 1080x1920, so the content is stretched to
        // fill the parent.
        return Pair.create(parentWidth, parentHeight);
    }

    /**
     * layout image
     *
     * @param view image view
     * @param viewSize source size
     * @param parentWidth parent width
     * @param parentHeight parent height
     */
    private void layoutImage(View view, Pair<Integer, Integer> viewSize, int parentWidth, int parentHeight) {
        // check
        if (view == null || idea == null) {
            return;
        }
        if (viewSize == null) {
            // A missing source size becomes (0, 0) only so that makeSize receives plain ints; the
            // result does not depend on it.
            viewSize = Pair.create(0, 0);
        }

        // calculate size
        viewSize = makeSize(parentWidth, parentHeight, viewSize.first, viewSize.second);

        // get layout params from view
        FrameLayout.LayoutParams layoutParams;
        if (view.getLayoutParams() != null) {
            // Existing params are changed in place rather than replaced, which keeps any other
            // fields already set on them.
            layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        } else {
            // Fallback used when the view has no params yet: fill the parent in both directions.
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
        }

        // set size
        if (viewSize == null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            // Exact pixel sizes are applied. When the show methods call this before measurement,
            // the measured sizes are 0, so the view stays 0x0 until onSizeChange passes positive
            // sizes.
            layoutParams.width = viewSize.first;
            layoutParams.height = viewSize.second;
        }
        // Centres the view inside its FrameLayout parent.
        layoutParams.gravity = Gravity.CENTER;

        // set layout params
        view.setLayoutParams(layoutParams);
    }

    /**
     * update click
     */
    private void updateClickButton() {
        if (clickView != null) {
            // Hidden first, so that a button from a previous idea without an action does not stay
            // on screen.
            clickView.setVisibility(View.GONE);
            if (idea != null && idea.hasAction()) {
                clickView.setVisibility(View.VISIBLE);
                // The label is formatted from R.string.click_text. It uses the idea's button text,
                // or R.string.details when that text is null or empty.
                clickView.setText(getResources().getString(R.string.click_text,
                        TextUtils.isEmpty(idea.getButtonText()) ? getResources().getString(R.string.details) : idea.getButtonText()));
            }
        }
    }

    /**
     * show image
     *
     * @return is success
     */
    private boolean showImage() {
        // Any failure, including a null idea or image path, is rethrown unchecked to the caller of
        // showAdContent. On its normal path the method only returns true.
        try {
            if (imageView == null) {
                throw new Exception("imageView is null");
            }

            // show image view
            setImageViewVisibility(View.VISIBLE);

            // hide video home
            setVideoHomeVisibility(View.GONE);

            // set image path
            imageView.setImageURI(Uri.fromFile(new File(idea.getSourceImgUrl())));

            // layout image
            layoutImage(imageView, idea.getSourceImageSize(), getMeasuredWidth(), getMeasuredHeight());

            // result
            return true;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * show video
     *
     * @return is success
     */
    private boolean showVideo() {
        // Both the player and its container are required; either one being null aborts the show
        // through the rethrow below.
        try {
            if (videoView == null || videoHome == null) {
                throw new Exception("videoView is null");
            }

            // show home view
            setVideoHomeVisibility(View.VISIBLE);

            // show buffer
            setVideoBufferingVisibility(View.VISIBLE);

            // hide image
            setImageViewVisibility(View.GONE);

            // set video path
            videoView.setVideoPath(idea.getSourceVideoUrl());

            // set video view listener
            videoView.setOnVideoViewListener(new XVideoView.VideoViewListener() {
                @Override
                public void onStart() {
                    // Playback has begun, so the buffering indicator is removed.
                    setVideoBufferingVisibility(View.GONE);
                }

                @Override
                public void onEvent(int event) {
                    // Every event reported by the player is treated as a content error: it is
                    // reported, and then the next ad is requested.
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
            // Playback starts here only while the view is not paused; otherwise onResumeAd starts
            // it later.
            if (!isPaused()) {
                videoView.start();
            }

            // layout video
            layoutImage(videoHome, idea.getSourceVideoSize(), getMeasuredWidth(), getMeasuredHeight());

            // result
            return true;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    private void setImageViewVisibility(int visibility) {
        if (imageView != null) {
            imageView.setVisibility(visibility);
        }
    }

    private void setVideoHomeVisibility(int visibility) {
        if (videoHome != null) {
            videoHome.setVisibility(visibility);
        }
    }

    private void setVideoBufferingVisibility(int visibility) {
        if (bufferingView != null) {
            bufferingView.setVisibility(visibility);
        }
    }

    @Override
    protected void onPauseAd() {
        // Only VIDEO mode owns a running player, so IMAGE mode ignores pause.
        if (displayMode == DisplayMode.VIDEO) {
            // pause video
            if (videoView != null) {
                videoView.pause();
            }
        }
    }

    @Override
    protected void onResumeAd() {
        // Resuming likewise restarts the player only in VIDEO mode.
        if (displayMode == DisplayMode.VIDEO) {
            // start video
            if (videoView != null) {
                videoView.start();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on the button reports the idea through notifyLoaded. A tap on skipView, which is
        // inherited from TimerLayout, reports SKIP instead.
        if (view == clickView) {
            // action
            notifyLoaded(idea);
        } else if (view == skipView) {
            // skip
            notifyState(idea, AdEvent.Action.SKIP);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        videoHome = null;
        bufferingView = null;

        if (videoView != null) {
            // Detaches the anonymous listener, which holds a reference to this view, before the
            // player reference is dropped.
            videoView.setOnVideoViewListener(null);
            videoView = null;
        }
        imageView = null;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}

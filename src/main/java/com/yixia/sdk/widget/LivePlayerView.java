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
import android.widget.LinearLayout;

import com.yixia.sdk.R;
import com.yixia.sdk.model.XResponseEntity.XIdeaEntity;

import java.io.File;

/**
 * Ad view for three display modes: image only, video only, or a small image stacked with a video.
 * The mode comes from the idea's template. Layout is redone whenever the parent size is known and
 * an idea has been bound.
 */
public class LivePlayerView extends TimerLayout {

    private XIdeaEntity idea;

    // display
    private DisplayMode displayMode = DisplayMode.UNKNOWN;

    // for image
    private ImageView imageView;

    // for video
    private ViewGroup videoHome;
    private XVideoView videoView;
    private View bufferingView;

    // for image and video
    private ImageView smallImageView;

    public LivePlayerView(@NonNull Context context) {
        super(context);
    }

    public LivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LivePlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onInitViews() {
        // Inflates with attachToRoot true, so the layout's children become children of this view.
        // The findViewById calls below depend on that.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_live_player, this, true);
        imageView = (ImageView) findViewById(R.id.live_player_image);
        videoHome = (ViewGroup) findViewById(R.id.live_player_video_home);
        videoView = (XVideoView) findViewById(R.id.live_player_video);
        bufferingView = findViewById(R.id.live_player_video_buffering);
        smallImageView = (ImageView) findViewById(R.id.live_player_image_small);

        // timer view id
        bindTimerView(this, R.id.live_player_timer);

        // set click listener
        setOnClickListener(this);

        setCloseEnabled(true);
    }

    @Override
    protected void onSizeChange(int parentWidth, int parentHeight) {
        // check
        if (parentWidth <= 0 || parentHeight <= 0 || idea == null) {
            return;
        }

        // layout
        switch (displayMode) {
            case IMAGE:
                layoutImage(imageView, idea.getSourceImageSize(), parentWidth, parentHeight);
                break;
            case VIDEO:
                layoutVideo(videoHome, idea.getSourceVideoSize(), parentWidth, parentHeight);
                break;
            case IMAGE_VIDEO:
                layoutImageAndVideo(smallImageView, videoHome, parentWidth, parentHeight);
                break;
        }
    }

    @Override
    protected boolean showAdContent(XIdeaEntity idea) {
        // save idea
        this.idea = idea;

        // get display mode
        displayMode = getAdType(this.idea);

        // show content
        boolean ret = false;
        // Returns false only when the mode is UNKNOWN. A failure inside a show method is rethrown,
        // never turned into false.
        switch (displayMode) {
            case IMAGE:
                ret = showImage();
                break;
            case VIDEO:
                ret = showVideo();
                break;
            case IMAGE_VIDEO:
                ret = showImageAndVideo();
                break;
        }
        return ret;
    }

    /**
     * resolve display mode from template
     *
     * @param idea current idea
     * @return resolved display mode
     */
    @Override
    protected DisplayMode getAdType(XIdeaEntity idea) {
        DisplayMode mode = DisplayMode.UNKNOWN;

        // check
        if (idea == null || idea.getTemplate() == 0) {
            return super.getAdType(idea);
        }

        // resolve template
        switch (idea.getTemplate()) {
            case 1:
                mode = DisplayMode.IMAGE;
                break;
            case 2:
                mode = DisplayMode.VIDEO;
                break;
            case 3:
                mode = DisplayMode.IMAGE_VIDEO;
                break;
        }

        return mode;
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
        // The source size is ignored; the content is always stretched to the full parent size.
        return Pair.create(parentWidth, parentHeight);
    }

    /**
     * fit sizes
     * @param layoutWidth full width of parent
     * @param layoutHeight full height of parent
     * @param imageSize image source size
     * @param videoSize video source size
     * @return image size and video size
     */
    private Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> fitSizes(int layoutWidth, int layoutHeight,
                                                                          Pair<Integer, Integer> imageSize,
                                                                          Pair<Integer, Integer> videoSize) {
        // check
        if (videoSize == null) {
            videoSize = Pair.create(0, 0);
        }

        // split parent to suit video size
        int newVideoHeight;
        // Video height keeps the source aspect ratio at full width. Example: parent 720x1280 with
        // a 1920x1080 video gives 720*1080/1920 = 405. The video is 720x405 and the image keeps
        // 720x875.
        if (videoSize.second > 0 && videoSize.first > 0) {
            // Integer math; the product can overflow int only for very large sizes.
            newVideoHeight = layoutWidth * videoSize.second / videoSize.first;
        } else {
            newVideoHeight = 0;
        }
        if (newVideoHeight <= 0) {
            newVideoHeight = 0;
        } else if (newVideoHeight >= layoutHeight) {
            newVideoHeight = layoutHeight;
            layoutHeight = 0;
        } else {
            layoutHeight -= newVideoHeight;
        }

        // image size
        Pair<Integer, Integer> newSize = Pair.create(layoutWidth, layoutHeight);
        // A zero dimension is turned into an explicit 0x0 size so the view collapses.
        if (layoutHeight == 0) {
            newSize = Pair.create(0, 0);
        }

        // video size
        Pair<Integer, Integer> newVideoSize = Pair.create(layoutWidth, newVideoHeight);
        if (newVideoHeight == 0) {
            newVideoSize = Pair.create(0, 0);
        }

        // result
        return Pair.create(newSize, newVideoSize);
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
            viewSize = Pair.create(0, 0);
        }

        // calculate size
        viewSize = makeSize(parentWidth, parentHeight, viewSize.first, viewSize.second);

        // get layout params from view
        FrameLayout.LayoutParams layoutParams;
        if (view.getLayoutParams() != null) {
            // This cast assumes the image view sits inside a FrameLayout in the inflated layout.
            // Any other parent type throws ClassCastException.
            layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        } else {
            layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
        }

        // set size
        if (viewSize == null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = viewSize.first;
            layoutParams.height = viewSize.second;
        }
        // Centers the view in its FrameLayout parent; with full-parent sizes this has no visible
        // effect.
        layoutParams.gravity = Gravity.CENTER;

        // set layout params
        view.setLayoutParams(layoutParams);
    }

    /**
     * layout image and video
     *
     * @param imageView image view
     * @param videoHome video home
     * @param parentWidth parent width
     * @param parentHeight parent height
     */
    private void layoutImageAndVideo(View imageView, View videoHome, int parentWidth, int parentHeight) {
        // check
        if (imageView == null || videoHome == null || parentWidth <= 0 || parentHeight <= 0 || idea == null) {
            return;
        }

        // get video and image size
        Pair<Integer, Integer> imageSize = idea.getSourceImageSize();
        Pair<Integer, Integer> videoSize = idea.getSourceVideoSize();
        if (imageSize == null) {
            imageSize = Pair.create(0, 0);
        }
        if (videoSize == null) {
            videoSize = Pair.create(0, 0);
        }

        // calculate size
        Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> calculateSize = fitSizes(parentWidth, parentHeight,
                imageSize, videoSize);
        imageSize = calculateSize.first;
        videoSize = calculateSize.second;

        // get layout params from image view
        LinearLayout.LayoutParams imageViewParams;
        if (imageView.getLayoutParams() != null) {
            // Both views are assumed to be children of a LinearLayout, because these params are
            // LinearLayout params.
            imageViewParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        } else {
            imageViewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f
            );
        }

        // set image size
        if (imageSize == null) {
            if (videoSize != null) {
                imageViewParams.width = videoSize.first;
            }
            // Whatever width was set just above, the width ends up MATCH_PARENT.
            imageViewParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            imageViewParams.height = 0;
            imageViewParams.weight = 1f;
        } else {
            // An explicit size from fitSizes replaces any weight-based height that came from the
            // inflated layout.
            imageViewParams.width = imageSize.first;
            imageViewParams.height = imageSize.second;
        }

        // set layout params to image view
        imageView.setLayoutParams(imageViewParams);

        // get layout params from video home
        LinearLayout.LayoutParams videoHomeParams;
        if (videoHome.getLayoutParams() != null) {
            videoHomeParams = (LinearLayout.LayoutParams) videoHome.getLayoutParams();
        } else {
            videoHomeParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
        }

        // set video size
        if (videoSize == null) {
            videoHomeParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoHomeParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            videoHomeParams.width = videoSize.first;
            videoHomeParams.height = videoSize.second;
        }

        // set layout params to video home
        videoHome.setLayoutParams(videoHomeParams);
    }

    /**
     * layout video
     *
     * @param view video home
     * @param videoSize source video size
     * @param parentWidth parent width
     * @param parentHeight parent height
     */
    private void layoutVideo(View view, Pair<Integer, Integer> videoSize, int parentWidth, int parentHeight) {
        // check
        if (view == null || idea == null) {
            return;
        }
        if (videoSize == null) {
            videoSize = Pair.create(0, 0);
        }

        // resolve suitable size
        videoSize = makeSize(parentWidth, parentHeight, videoSize.first, videoSize.second);

        // get layout params
        LinearLayout.LayoutParams layoutParams;
        if (view.getLayoutParams() != null) {
            // The video home is assumed to sit in a LinearLayout here, while PlayerView treats its
            // own video home as a FrameLayout child.
            layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        } else {
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            );
        }

        // set size
        if (videoSize == null) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = videoSize.first;
            layoutParams.height = videoSize.second;
        }
        layoutParams.gravity = Gravity.CENTER;

        // set layout params
        view.setLayoutParams(layoutParams);
    }

    /**
     * show image
     *
     * @return is success
     */
    private boolean showImage() {
        // Any failure, including a null idea or path, is rethrown unchecked to the caller of
        // showAdContent.
        try {
            if (imageView == null) {
                throw new Exception("imageView is null");
            }

            // show image view
            setImageViewVisibility(View.VISIBLE);

            // hide video home
            setVideoHomeVisibility(View.GONE);

            // hide small view
            setSmallViewVisibility(View.GONE);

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
        try {
            if (videoView == null || videoHome == null) {
                throw new Exception("videoView is null");
            }

            // show home view
            setVideoHomeVisibility(View.VISIBLE);

            // show buffer
            setVideoBufferingVisibility(View.VISIBLE);

            // hide small view
            setSmallViewVisibility(View.GONE);

            // hide image
            setImageViewVisibility(View.GONE);

            // set video path
            videoView.setVideoPath(idea.getSourceVideoUrl());

            // set video view listener
            videoView.setOnVideoViewListener(new PlaybackListener());
            // When playback is already paused, for example because bind happened while paused, the
            // video is loaded but not started.
            if (!isPaused()) {
                videoView.start();
            }

            // layout video
            layoutVideo(videoHome, idea.getSourceVideoSize(), getMeasuredWidth(), getMeasuredHeight());

            // result
            return true;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Template 3: the video plus a small image shown together. The full-size image view is hidden.
     */
    private boolean showImageAndVideo() {
        try {
            if (videoView == null || videoHome == null) {
                throw new Exception("videoView is null");
            }
            if (smallImageView == null) {
                throw new Exception("imageView is null");
            }

            // show home view
            setVideoHomeVisibility(View.VISIBLE);

            // show buffer
            setVideoBufferingVisibility(View.VISIBLE);

            // show small view
            setSmallViewVisibility(View.VISIBLE);

            // hide image
            setImageViewVisibility(View.GONE);

            // set video path
            videoView.setVideoPath(idea.getSourceVideoUrl());

            // set video view listener
            videoView.setOnVideoViewListener(new PlaybackListener());
            if (!isPaused()) {
                videoView.start();
            }

            // set image path
            smallImageView.setImageURI(Uri.fromFile(new File(idea.getSourceImgUrl())));

            // layout small image and video
            layoutImageAndVideo(smallImageView, videoHome, getMeasuredWidth(), getMeasuredHeight());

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

    private void setSmallViewVisibility(int visibility) {
        if (smallImageView != null) {
            smallImageView.setVisibility(visibility);
        }
    }

    @Override
    protected void onPauseAd() {
        if (displayMode == DisplayMode.VIDEO || displayMode == DisplayMode.IMAGE_VIDEO) {
            // pause video
            if (videoView != null) {
                videoView.pause();
            }
        }
    }

    @Override
    protected void onResumeAd() {
        if (displayMode == DisplayMode.VIDEO || displayMode == DisplayMode.IMAGE_VIDEO) {
            // start video
            if (videoView != null) {
                videoView.start();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == this) {
            // action
            if (idea != null && idea.hasAction()) {
                notifyLoaded(idea);
            }
        } else if (view == skipView) {
            // skip
            notifyState(idea, AdEvent.Action.SKIP);
        }
    }

    @Override
    public void destroy() {
        // The parent releases first. Then the listener is detached so callbacks can no longer
        // reach this view through the video view.
        super.destroy();
        videoHome = null;
        bufferingView = null;

        if (videoView != null) {
            videoView.setOnVideoViewListener(null);
            videoView = null;
        }
        smallImageView = null;
        imageView = null;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * playback listener
     */
    private class PlaybackListener implements XVideoView.VideoViewListener {

        @Override
        public void onStart() {
            setVideoBufferingVisibility(View.GONE);
        }

        @Override
        public void onEvent(int event) {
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
    }
}

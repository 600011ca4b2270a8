package com.yixia.videoeditor.ui.home.videolist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yixia.videoeditor.po.POChannel;
import com.yixia.videoeditor.ui.home.VideoItemHolder;
import com.yixia.videoeditor.ui.view.MediaView1;

/**
 * Shows a list row's player full screen: the row's player view is moved into a full-screen layer over
 * the activity's content and moved back when the layer is left.
 */
public class FullscreenController {

    /** Told when the full-screen layer is left and the list shows again. */
    public interface Listener {
        void showListView();
    }

    /** The full-screen layer; VISIBLE while a video is shown full screen. */
    public final FrameLayout fullscreenView;
    private Listener listener;
    private VideoItemHolder holder;
    private POChannel channel;
    private MediaView1 mediaView;
    private ViewGroup mediaParent;
    private int mediaIndex;
    private ViewGroup.LayoutParams mediaParams;
    private boolean fullscreen;
    private int videoWidth;
    private int videoHeight;
    private int duration;
    private int mode;

    public FullscreenController(Activity activity, View root) {
        fullscreenView = new FrameLayout(root.getContext());
        fullscreenView.setBackgroundColor(0xff000000);
        fullscreenView.setVisibility(View.GONE);
        fullscreenView.setId(com.yixia.videoeditor.R.id.full_screen_root);
        ViewGroup content = activity != null ? (ViewGroup) activity.findViewById(android.R.id.content) : null;
        if (content != null) {
            content.addView(fullscreenView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /** The kind of list the layer serves (1: a video list). */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /** Whether the full-screen layer is on screen. */
    public boolean isShowing() {
        return fullscreenView.getVisibility() == View.VISIBLE;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /** Moves the row's player view into the full-screen layer and shows the layer. */
    public void attachMediaView(MediaView1 view) {
        if (view == null) {
            return;
        }
        mediaView = view;
        mediaParent = (ViewGroup) view.getParent();
        mediaParams = view.getLayoutParams();
        if (mediaParent != null) {
            mediaIndex = mediaParent.indexOfChild(view);
            mediaParent.removeView(view);
        }
        fullscreenView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenView.setVisibility(View.VISIBLE);
        fullscreen = true;
    }

    public void showControls(boolean show) {
        if (holder != null && holder.controlsLayout != null) {
            holder.controlsLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void bind(POChannel channel, VideoItemHolder holder) {
        this.channel = channel;
        this.holder = holder;
    }

    public VideoItemHolder getHolder() {
        return holder;
    }

    public void resetProgress() {
        if (holder != null && holder.seekBar != null) {
            holder.seekBar.setProgress(0);
        }
    }

    /** Leaves full screen: pauses the video, puts the player back into its row and shows the list. */
    public void pause() {
        if (mediaView != null) {
            mediaView.pause();
            fullscreenView.removeView(mediaView);
            if (mediaParent != null) {
                mediaParent.addView(mediaView, Math.min(mediaIndex, mediaParent.getChildCount()), mediaParams);
            }
            mediaView = null;
        }
        fullscreenView.setVisibility(View.GONE);
        fullscreen = false;
        if (listener != null) {
            listener.showListView();
        }
    }
}

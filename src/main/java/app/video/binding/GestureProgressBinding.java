/*
 * Keeps typed references to the views of the gesture progress display layout: a Lottie animation
 * view, two image views, a frame layout and a vertical progress bar. inflate adds the layout's
 * views directly into a parent the caller gives, then calls bind on that parent, so the parent
 * becomes the root. bind can also be called on its own for any view that already holds these IDs.
 * bind looks the views up in a fixed order and throws at the first one it cannot find.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.yixia.module.video.core.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

/**
 * 进度
 */
public final class GestureProgressBinding implements ViewBinding {
    /**
     * After inflate, this is the parent that was passed in, not a view the layout created.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final LottieAnimationView animLottie;

    @NonNull
    public final AppCompatImageView ivDown;

    @NonNull
    public final AppCompatImageView ivUp;

    @NonNull
    public final FrameLayout lottieLayerName;

    @NonNull
    public final ProgressBar progressVertical;

    public GestureProgressBinding(@NonNull View rootView, @NonNull LottieAnimationView animLottie,
            @NonNull AppCompatImageView ivDown, @NonNull AppCompatImageView ivUp,
            @NonNull FrameLayout lottieLayerName, @NonNull ProgressBar progressVertical) {
        this.rootView = rootView;
        this.animLottie = animLottie;
        this.ivDown = ivDown;
        this.ivUp = ivUp;
        this.lottieLayerName = lottieLayerName;
        this.progressVertical = progressVertical;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GestureProgressBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Required because the two-argument inflate attaches only when parent is non-null, and
        // bind then searches that parent.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root and no attach flag, LayoutInflater attaches the new views to
        // parent; the return value is ignored because bind searches parent itself.
        inflater.inflate(R.layout.m_video_widget_gesture_normal_progress_display, parent);
        return GestureProgressBinding.bind(parent);
    }

    @NonNull
    public static GestureProgressBinding bind(@NonNull View rootView) {
        // 任一视图缺失时跳出，并按其资源名报错
        int id;
        // id is set before each lookup, so after a break it still holds the ID of the view that
        // was missing.
        missingId: {
            id = R.id.anim_lottie;
            LottieAnimationView animLottie = ViewBindings.findChildViewById(rootView, id);
            if (animLottie == null) {
                break missingId;
            }

            id = R.id.iv_down;
            AppCompatImageView ivDown = ViewBindings.findChildViewById(rootView, id);
            if (ivDown == null) {
                break missingId;
            }

            id = R.id.iv_up;
            AppCompatImageView ivUp = ViewBindings.findChildViewById(rootView, id);
            if (ivUp == null) {
                break missingId;
            }

            id = R.id.lottie_layer_name;
            FrameLayout lottieLayerName = ViewBindings.findChildViewById(rootView, id);
            if (lottieLayerName == null) {
                break missingId;
            }

            id = R.id.progress_vertical;
            ProgressBar progressVertical = ViewBindings.findChildViewById(rootView, id);
            if (progressVertical == null) {
                break missingId;
            }

            return new GestureProgressBinding(rootView, animLottie, ivDown, ivUp, lottieLayerName,
                    progressVertical);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name, so a failed
        // iv_down lookup gives a message ending in id/iv_down.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Gives typed access to the views of a volume gesture display: a Lottie animation, up and down
 * images, a frame layout and a vertical progress bar. inflate puts the layout's views straight
 * into the caller's parent and then binds that parent, so the parent becomes the binding's root.
 * bind finds each required view by id in a fixed order and throws as soon as one is absent, naming
 * it by resource name.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yixia.module.video.core.R;

public final class GestureProgressVolumeBinding implements ViewBinding {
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

  /**
   * Only stores the views and checks nothing, so bind is the path that ensures every reference is
   * present.
   */
  public GestureProgressVolumeBinding(@NonNull View rootView,
      @NonNull LottieAnimationView animLottie, @NonNull AppCompatImageView ivDown,
      @NonNull AppCompatImageView ivUp, @NonNull FrameLayout lottieLayerName,
      @NonNull ProgressBar progressVertical) {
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
  public static GestureProgressVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the views are added into it and it is then bound as the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this inflate overload attaches the views to it, so its return value
    // is not needed.
    inflater.inflate(R.layout.m_video_widget_gesture_normal_progress_volume_display, parent);
    return bind(parent);
  }

  @NonNull
  public static GestureProgressVolumeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the shared error path with id still set to the view it was
    // seeking; if iv_up is absent, anim_lottie and iv_down were found and the message names iv_up.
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

      return new GestureProgressVolumeBinding(rootView, animLottie, ivDown, ivUp, lottieLayerName,
          progressVertical);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

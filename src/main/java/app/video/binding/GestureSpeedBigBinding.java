/*
 * Gives typed access to the one Lottie speed animation in the large speed-gesture layout. inflate
 * adds the layout's views into the given parent and binds that parent as root, so the animation is
 * found among the parent's descendants.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yixia.module.video.core.R;

public final class GestureSpeedBigBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LottieAnimationView speedAnim;

  public GestureSpeedBigBinding(@NonNull View rootView,
      @NonNull LottieAnimationView speedAnim) {
    this.rootView = rootView;
    this.speedAnim = speedAnim;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureSpeedBigBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.m_video_widget_gesture_speed_big, parent);
    return bind(parent);
  }

  @NonNull
  public static GestureSpeedBigBinding bind(@NonNull View rootView) {
    int id = R.id.speed_anim;
    // findChildViewById looks only in rootView's children and their subtrees, never at rootView
    // itself, and returns null when rootView is not a ViewGroup.
    LottieAnimationView speedAnim = ViewBindings.findChildViewById(rootView, id);
    if (speedAnim == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new GestureSpeedBigBinding(rootView, speedAnim);
  }
}

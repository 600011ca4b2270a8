/*
 * Gives typed access to the Lottie speed animation in the small speed-gesture layout. It mirrors
 * the large variant, using the same speed_anim id against a different layout, so callers get a
 * speedAnim field either way. inflate attaches the views into the given parent and binds that
 * parent as root.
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

public final class GestureSpeedSmallBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final LottieAnimationView speedAnim;

  public GestureSpeedSmallBinding(@NonNull View rootView,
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
  public static GestureSpeedSmallBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached to parent during inflation, and parent, not an inflated child, is
    // what bind receives.
    inflater.inflate(R.layout.m_video_widget_gesture_speed_small, parent);
    return bind(parent);
  }

  @NonNull
  public static GestureSpeedSmallBinding bind(@NonNull View rootView) {
    int id = R.id.speed_anim;
    LottieAnimationView speedAnim = ViewBindings.findChildViewById(rootView, id);
    if (speedAnim == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new GestureSpeedSmallBinding(rootView, speedAnim);
  }
}

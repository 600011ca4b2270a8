/*
 * Holds typed references to the controls of the landscape ..._pop_more layout: five submit
 * buttons, a linear container, two animation views and two seek bars paired with them. inflate
 * adds the layout into a parent and passes the parent to bind. bind looks up the ten views in a
 * fixed order and either builds the binding or throws an exception naming the first id it could
 * not find. getRoot returns the view that was searched.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.core.R;

/**
 * Each field is final and assigned once, so the animation views and seek bars stay tied to the
 * views present when bind ran.
 */
public final class PopMoreBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final SubmitButton btnCache;

  @NonNull
  public final SubmitButton btnDislike;

  @NonNull
  public final SubmitButton btnFeedback;

  @NonNull
  public final SubmitButton btnSave;

  @NonNull
  public final SubmitButton btnWatchLater;

  @NonNull
  public final LinearLayout layoutControllerMain;

  @NonNull
  public final LottieAnimationView lottieLightness;

  @NonNull
  public final LottieAnimationView lottieVolume;

  @NonNull
  public final SeekBar progressBarLightness;

  @NonNull
  public final SeekBar progressBarVolume;

  public PopMoreBinding(@NonNull View rootView, @NonNull SubmitButton btnCache,
      @NonNull SubmitButton btnDislike, @NonNull SubmitButton btnFeedback,
      @NonNull SubmitButton btnSave, @NonNull SubmitButton btnWatchLater,
      @NonNull LinearLayout layoutControllerMain, @NonNull LottieAnimationView lottieLightness,
      @NonNull LottieAnimationView lottieVolume, @NonNull SeekBar progressBarLightness,
      @NonNull SeekBar progressBarVolume) {
    this.rootView = rootView;
    this.btnCache = btnCache;
    this.btnDislike = btnDislike;
    this.btnFeedback = btnFeedback;
    this.btnSave = btnSave;
    this.btnWatchLater = btnWatchLater;
    this.layoutControllerMain = layoutControllerMain;
    this.lottieLightness = lottieLightness;
    this.lottieVolume = lottieVolume;
    this.progressBarLightness = progressBarLightness;
    this.progressBarVolume = progressBarVolume;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopMoreBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly: a null parent throws before the inflater is touched, so nothing is
    // inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views are attached to parent, and parent itself becomes the binding's root, so
    // getRoot does not return a view created from the layout.
    inflater.inflate(R.layout.m_video_widget_control_landscape_pop_more, parent);
    return bind(parent);
  }

  /**
   * Lookup order is the five buttons, the container, the two animation views, then the two seek
   * bars. The first null ends the search. Example: with btn_cache present and btn_dislike absent,
   * id holds R.id.btn_dislike and the remaining eight views are never searched.
   */
  @NonNull
  public static PopMoreBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break leaves the id of the missing view.
    int id;
    missingId: {
      id = R.id.btn_cache;
      SubmitButton btnCache = ViewBindings.findChildViewById(rootView, id);
      if (btnCache == null) {
        break missingId;
      }

      id = R.id.btn_dislike;
      SubmitButton btnDislike = ViewBindings.findChildViewById(rootView, id);
      if (btnDislike == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      SubmitButton btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btn_save;
      SubmitButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_watch_later;
      SubmitButton btnWatchLater = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchLater == null) {
        break missingId;
      }

      id = R.id.layout_controller_main;
      // Under this id the layout must hold a LinearLayout; a ConstraintLayout there, as the other
      // landscape layouts use, would raise ClassCastException at this assignment instead of the
      // missing-view error.
      LinearLayout layoutControllerMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutControllerMain == null) {
        break missingId;
      }

      id = R.id.lottie_lightness;
      // Binding only stores these animation views; nothing here starts, stops or loads an
      // animation.
      LottieAnimationView lottieLightness = ViewBindings.findChildViewById(rootView, id);
      if (lottieLightness == null) {
        break missingId;
      }

      id = R.id.lottie_volume;
      LottieAnimationView lottieVolume = ViewBindings.findChildViewById(rootView, id);
      if (lottieVolume == null) {
        break missingId;
      }

      id = R.id.progress_bar_lightness;
      // The lightness bar is looked up before the volume bar, so if both are missing the message
      // names progress_bar_lightness.
      SeekBar progressBarLightness = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLightness == null) {
        break missingId;
      }

      id = R.id.progress_bar_volume;
      SeekBar progressBarVolume = ViewBindings.findChildViewById(rootView, id);
      if (progressBarVolume == null) {
        break missingId;
      }

      // Reached only when all ten lookups have succeeded, so the constructor receives no null
      // view.
      return new PopMoreBinding(rootView, btnCache, btnDislike, btnFeedback, btnSave, btnWatchLater,
          layoutControllerMain, lottieLightness, lottieVolume, progressBarLightness,
          progressBarVolume);
    }
    // Converts the failed id to its resource name for the exception message. The name is resolved
    // through the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of a simple video player widget: play and full-screen buttons,
 * the video display view, gesture progress and speed widgets, the layoutController and llEnd
 * layouts, a progress bar, a seek bar, time and resume texts and a loading view. inflate attaches
 * the layout's views into the caller's parent and binds that parent as the root. bind resolves
 * thirteen views in a fixed order and throws with the resource name of the first one missing.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.view.VideoDisplayView;
import com.yixia.module.video.core.view.VideoLoadingView;
import com.yixia.module.video.core.widgets.GestureSpeedSmallWidget;
import com.yixia.module.video.core.widgets.GestureVideoProgressWidget;

public final class SimplePlayerBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class, because the root is whatever parent inflate received
   * or whatever view bind was given.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageButton btnFullScreen;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final VideoDisplayView displayScreen;

  @NonNull
  public final GestureVideoProgressWidget gestureProgress;

  @NonNull
  public final GestureSpeedSmallWidget gestureSpeed;

  @NonNull
  public final ConstraintLayout layoutController;

  @NonNull
  public final ConstraintLayout llEnd;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvResume;

  @NonNull
  public final TextView tvSumTime;

  @NonNull
  public final VideoLoadingView widgetAnimLoading;

  /**
   * The progress parameter fills the progressBar field; the layout id looked up for it is
   * progress, not progress_bar.
   */
  public SimplePlayerBinding(@NonNull View rootView, @NonNull ImageButton btnFullScreen,
      @NonNull ImageButton btnPlay, @NonNull VideoDisplayView displayScreen,
      @NonNull GestureVideoProgressWidget gestureProgress,
      @NonNull GestureSpeedSmallWidget gestureSpeed,
      @NonNull ConstraintLayout layoutController, @NonNull ConstraintLayout llEnd,
      @NonNull ProgressBar progress, @NonNull SeekBar seekBar,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvResume, @NonNull TextView tvSumTime,
      @NonNull VideoLoadingView widgetAnimLoading) {
    this.rootView = rootView;
    this.btnFullScreen = btnFullScreen;
    this.btnPlay = btnPlay;
    this.displayScreen = displayScreen;
    this.gestureProgress = gestureProgress;
    this.gestureSpeed = gestureSpeed;
    this.layoutController = layoutController;
    this.llEnd = llEnd;
    this.progressBar = progress;
    this.seekBar = seekBar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvResume = tvResume;
    this.tvSumTime = tvSumTime;
    this.widgetAnimLoading = widgetAnimLoading;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SimplePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejected before inflating, since parent receives the views and is then the root bind
    // searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a parent, this overload attaches the views to it and returns parent, so binding parent
    // covers every inflated view.
    inflater.inflate(R.layout.m_video_widget_simple_player, parent);
    return bind(parent);
  }

  @NonNull
  public static SimplePlayerBinding bind(@NonNull View rootView) {
    int id;
    // All thirteen lookups share one exit: any null breaks out with id naming the view sought. If
    // gesture_speed is missing, the four earlier views were found, the message names
    // gesture_speed, and the eight later ids are not searched.
    missingId: {
      id = R.id.btn_full_screen;
      ImageButton btnFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (btnFullScreen == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.display_screen;
      VideoDisplayView displayScreen = ViewBindings.findChildViewById(rootView, id);
      if (displayScreen == null) {
        break missingId;
      }

      id = R.id.gesture_progress;
      // findChildViewById hands back the view as the declared widget type, so a view with this id
      // of another class fails with ClassCastException at this assignment rather than returning
      // null.
      GestureVideoProgressWidget gestureProgress = ViewBindings.findChildViewById(rootView, id);
      if (gestureProgress == null) {
        break missingId;
      }

      id = R.id.gesture_speed;
      GestureSpeedSmallWidget gestureSpeed = ViewBindings.findChildViewById(rootView, id);
      if (gestureSpeed == null) {
        break missingId;
      }

      id = R.id.layout_controller;
      ConstraintLayout layoutController = ViewBindings.findChildViewById(rootView, id);
      if (layoutController == null) {
        break missingId;
      }

      id = R.id.ll_end;
      ConstraintLayout llEnd = ViewBindings.findChildViewById(rootView, id);
      if (llEnd == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_resume;
      TextView tvResume = ViewBindings.findChildViewById(rootView, id);
      if (tvResume == null) {
        break missingId;
      }

      id = R.id.tv_sum_time;
      TextView tvSumTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSumTime == null) {
        break missingId;
      }

      id = R.id.widget_anim_loading;
      VideoLoadingView widgetAnimLoading = ViewBindings.findChildViewById(rootView, id);
      if (widgetAnimLoading == null) {
        break missingId;
      }

      // Arguments follow constructor order, which matches lookup order; several share a type, so a
      // swap would compile yet bind the wrong views, for example the two ConstraintLayouts or the
      // three TextViews.
      return new SimplePlayerBinding(rootView, btnFullScreen, btnPlay, displayScreen,
          gestureProgress, gestureSpeed, layoutController, llEnd, progress, seekBar, tvCurrentTime,
          tvResume, tvSumTime, widgetAnimLoading);
    }
    // getResourceName turns the numeric id into its package-qualified name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

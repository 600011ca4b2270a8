/*
 * Collects typed references to the controls of the landscape video control layout: icon and text
 * buttons, two submit buttons, a seek bar, time and title text, nested container layouts, and
 * custom gesture, battery and user-info widgets. Callers start with inflate, which adds the layout
 * into a given parent and passes that same parent to bind. bind looks up every required view by id
 * in a fixed order and then either builds the binding or throws an exception naming the first id
 * it could not find. The constructor only stores the references. Callers read the public final
 * fields, and getRoot returns the view the lookups searched.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.widgets.BatteryWidget;
import com.yixia.module.video.core.widgets.GestureLightnessWidget;
import com.yixia.module.video.core.widgets.GestureSpeedBigWidget;
import com.yixia.module.video.core.widgets.GestureVideoProgressWidget;
import com.yixia.module.video.core.widgets.GestureVolumeWidget;
import com.yixia.module.video.core.widgets.landscape.UserInfoWidget;

/**
 * Every field is final and assigned once by the constructor, so a binding keeps pointing at the
 * views that were in the tree when bind ran; a view swapped in later under the same id is not
 * picked up.
 */
public final class LandscapeControlBinding implements ViewBinding {
  /**
   * The view handed to bind. When the binding comes from inflate, this is the caller's parent
   * container, not a view created from the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final Button btnClarity;

  @NonNull
  public final SubmitButton btnFavorites;

  @NonNull
  public final SubmitButton btnLike;

  @NonNull
  public final ImageButton btnLock;

  @NonNull
  public final ImageButton btnMore;

  /**
   * Typed as AppCompatImageView rather than the module's ImageButton used by the other icon
   * controls, so only image-view members are available on it without a cast.
   */
  @NonNull
  public final AppCompatImageView btnPlay;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final Button btnSpeed;

  @NonNull
  public final Button btnSubtitle;

  @NonNull
  public final ConstraintLayout layoutAction;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutController;

  @NonNull
  public final ConstraintLayout layoutControllerMain;

  @NonNull
  public final ConstraintLayout layoutStatusBar;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final SeekBar progressBar;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvSumTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final BatteryWidget widgetBattery;

  @NonNull
  public final GestureLightnessWidget widgetGestureLightness;

  @NonNull
  public final GestureSpeedBigWidget widgetGestureSpeed;

  @NonNull
  public final GestureVideoProgressWidget widgetGestureVideo;

  @NonNull
  public final GestureVolumeWidget widgetGestureVolume;

  @NonNull
  public final UserInfoWidget widgetUserInfo;

  /**
   * Stores the references exactly as given and performs no lookups of its own. bind reaches this
   * constructor only after every lookup has returned a non-null view.
   */
  public LandscapeControlBinding(@NonNull View rootView, @NonNull ImageButton btnBack,
      @NonNull Button btnClarity, @NonNull SubmitButton btnFavorites, @NonNull SubmitButton btnLike,
      @NonNull ImageButton btnLock, @NonNull ImageButton btnMore,
      @NonNull AppCompatImageView btnPlay, @NonNull ImageButton btnShare, @NonNull Button btnSpeed,
      @NonNull Button btnSubtitle, @NonNull ConstraintLayout layoutAction,
      @NonNull ConstraintLayout layoutBottom, @NonNull ConstraintLayout layoutController,
      @NonNull ConstraintLayout layoutControllerMain, @NonNull ConstraintLayout layoutStatusBar,
      @NonNull ConstraintLayout layoutTop, @NonNull SeekBar progressBar,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvSumTime, @NonNull TextView tvTime,
      @NonNull TextView tvTitle, @NonNull BatteryWidget widgetBattery,
      @NonNull GestureLightnessWidget widgetGestureLightness,
      @NonNull GestureSpeedBigWidget widgetGestureSpeed,
      @NonNull GestureVideoProgressWidget widgetGestureVideo,
      @NonNull GestureVolumeWidget widgetGestureVolume, @NonNull UserInfoWidget widgetUserInfo) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnClarity = btnClarity;
    this.btnFavorites = btnFavorites;
    this.btnLike = btnLike;
    this.btnLock = btnLock;
    this.btnMore = btnMore;
    this.btnPlay = btnPlay;
    this.btnShare = btnShare;
    this.btnSpeed = btnSpeed;
    this.btnSubtitle = btnSubtitle;
    this.layoutAction = layoutAction;
    this.layoutBottom = layoutBottom;
    this.layoutController = layoutController;
    this.layoutControllerMain = layoutControllerMain;
    this.layoutStatusBar = layoutStatusBar;
    this.layoutTop = layoutTop;
    this.progressBar = progressBar;
    this.tvCurrentTime = tvCurrentTime;
    this.tvSumTime = tvSumTime;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
    this.widgetBattery = widgetBattery;
    this.widgetGestureLightness = widgetGestureLightness;
    this.widgetGestureSpeed = widgetGestureSpeed;
    this.widgetGestureVideo = widgetGestureVideo;
    this.widgetGestureVolume = widgetGestureVolume;
    this.widgetUserInfo = widgetUserInfo;
  }

  /**
   * Returns the same view that bind searched, which after inflate is the parent passed to inflate.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Binds against parent itself rather than a view returned by the inflater, so the lookups cover
   * everything under parent, including the views just added.
   */
  @NonNull
  public static LandscapeControlBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Runs despite the annotation, so a null parent fails with message "parent" before any
    // inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the new views to parent. Its return
    // value is not kept because bind searches parent directly.
    inflater.inflate(R.layout.m_video_widget_control_landscape, parent);
    return bind(parent);
  }

  /**
   * Stops at the first failed lookup, so views later in the order are never searched. Example: if
   * btn_back, btn_clarity and btn_favorites are found but btn_like is not, id still holds
   * R.id.btn_like when the block is left, and the exception names btn_like. A view found under an
   * id but of a different class fails with ClassCastException at its typed local, not with the
   * missing-view message.
   */
  @NonNull
  public static LandscapeControlBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break leaves the id of the missing view.
    int id;
    // The labeled block acts as a forward jump. Success returns from inside it, so control reaches
    // the code after it only through a break.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_clarity;
      Button btnClarity = ViewBindings.findChildViewById(rootView, id);
      if (btnClarity == null) {
        break missingId;
      }

      id = R.id.btn_favorites;
      SubmitButton btnFavorites = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorites == null) {
        break missingId;
      }

      id = R.id.btn_like;
      SubmitButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btn_lock;
      ImageButton btnLock = ViewBindings.findChildViewById(rootView, id);
      if (btnLock == null) {
        break missingId;
      }

      id = R.id.btn_more;
      ImageButton btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_play;
      AppCompatImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_speed;
      Button btnSpeed = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed == null) {
        break missingId;
      }

      id = R.id.btn_subtitle;
      Button btnSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (btnSubtitle == null) {
        break missingId;
      }

      id = R.id.layout_action;
      ConstraintLayout layoutAction = ViewBindings.findChildViewById(rootView, id);
      if (layoutAction == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_controller;
      ConstraintLayout layoutController = ViewBindings.findChildViewById(rootView, id);
      if (layoutController == null) {
        break missingId;
      }

      // PopExposeBinding and PopMoreBinding look up the same id. Each bind searches only under its
      // own root, so the bindings do not interfere as long as the roots differ.
      id = R.id.layout_controller_main;
      ConstraintLayout layoutControllerMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutControllerMain == null) {
        break missingId;
      }

      id = R.id.layout_status_bar;
      ConstraintLayout layoutStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatusBar == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      SeekBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_sum_time;
      TextView tvSumTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSumTime == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.widget_battery;
      BatteryWidget widgetBattery = ViewBindings.findChildViewById(rootView, id);
      if (widgetBattery == null) {
        break missingId;
      }

      id = R.id.widget_gesture_lightness;
      GestureLightnessWidget widgetGestureLightness = ViewBindings.findChildViewById(rootView, id);
      if (widgetGestureLightness == null) {
        break missingId;
      }

      id = R.id.widget_gesture_speed;
      GestureSpeedBigWidget widgetGestureSpeed = ViewBindings.findChildViewById(rootView, id);
      if (widgetGestureSpeed == null) {
        break missingId;
      }

      id = R.id.widget_gesture_video;
      GestureVideoProgressWidget widgetGestureVideo = ViewBindings.findChildViewById(rootView, id);
      if (widgetGestureVideo == null) {
        break missingId;
      }

      id = R.id.widget_gesture_volume;
      GestureVolumeWidget widgetGestureVolume = ViewBindings.findChildViewById(rootView, id);
      if (widgetGestureVolume == null) {
        break missingId;
      }

      id = R.id.widget_user_info;
      UserInfoWidget widgetUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (widgetUserInfo == null) {
        break missingId;
      }

      // Reached only when all 27 lookups have succeeded, so every argument is non-null.
      return new LandscapeControlBinding(rootView, btnBack, btnClarity, btnFavorites, btnLike,
          btnLock, btnMore, btnPlay, btnShare, btnSpeed, btnSubtitle, layoutAction, layoutBottom,
          layoutController, layoutControllerMain, layoutStatusBar, layoutTop, progressBar,
          tvCurrentTime, tvSumTime, tvTime, tvTitle, widgetBattery, widgetGestureLightness,
          widgetGestureSpeed, widgetGestureVideo, widgetGestureVolume, widgetUserInfo);
    }
    // Turns the numeric id into its full resource name in package:type/entry form, ending for
    // example in id/btn_like, so the message is readable. getResourceName throws
    // Resources.NotFoundException if the id is not among the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces at bind time as a NullPointerException carrying the resource name,
    // instead of as a later null access on a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

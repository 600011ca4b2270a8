/*
 * Builds a typed holder for one fast-switch item layout: a ConstraintLayout root holding a cover
 * image, a loading view, landscape and portrait control widgets and a display view. Each inflate
 * overload creates the view tree and passes it to bind. bind looks up every required child by id
 * and builds the binding only when all five are found. Otherwise it throws a NullPointerException
 * that names the id that failed.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.video.core.R;
import com.yixia.module.video.core.view.VideoDisplayView;
import com.yixia.module.video.core.view.VideoLoadingView;
import com.yixia.module.video.core.widgets.landscape.PlayerControlLandscapeWidget;
import com.yixia.module.video.core.widgets.portrait.PlayerControlPortraitWidget;

public final class FastSwitchItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView ivCover;

  @NonNull
  public final VideoLoadingView widgetAnimLoading;

  @NonNull
  public final PlayerControlLandscapeWidget widgetControlLandscape;

  @NonNull
  public final PlayerControlPortraitWidget widgetControlPortrait;

  @NonNull
  public final VideoDisplayView zoomVideoView;

  public FastSwitchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView ivCover, @NonNull VideoLoadingView widgetAnimLoading,
      @NonNull PlayerControlLandscapeWidget widgetControlLandscape,
      @NonNull PlayerControlPortraitWidget widgetControlPortrait,
      @NonNull VideoDisplayView zoomVideoView) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.widgetAnimLoading = widgetAnimLoading;
    this.widgetControlLandscape = widgetControlLandscape;
    this.widgetControlPortrait = widgetControlPortrait;
    this.zoomVideoView = zoomVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, and the result is
   * left detached.
   */
  @NonNull
  public static FastSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FastSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, with parent used only for layout params, and attaches afterwards. An
    // attachToParent of true therefore needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.m_video_fragment_fast_switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FastSwitchItemBinding bind(@NonNull View rootView) {
    // Each step records the id it looks up, so a missing view can be named in the exception.
    int id;
    // A failed lookup leaves this block with id still set to the id that failed. Lookups run top
    // to bottom, so if widget_anim_loading and zoom_video_view are both absent, only
    // widget_anim_loading is reported.
    missingId: {
      id = R.id.iv_cover;
      SimpleDraweeView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.widget_anim_loading;
      VideoLoadingView widgetAnimLoading = ViewBindings.findChildViewById(rootView, id);
      if (widgetAnimLoading == null) {
        break missingId;
      }

      id = R.id.widget_control_landscape;
      PlayerControlLandscapeWidget widgetControlLandscape = ViewBindings.findChildViewById(rootView, id);
      if (widgetControlLandscape == null) {
        break missingId;
      }

      id = R.id.widget_control_portrait;
      PlayerControlPortraitWidget widgetControlPortrait = ViewBindings.findChildViewById(rootView, id);
      if (widgetControlPortrait == null) {
        break missingId;
      }

      id = R.id.zoom_video_view;
      VideoDisplayView zoomVideoView = ViewBindings.findChildViewById(rootView, id);
      if (zoomVideoView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The root is cast last, so a root that is not a
      // ConstraintLayout fails with ClassCastException, not the missing-view message.
      return new FastSwitchItemBinding((ConstraintLayout) rootView, ivCover, widgetAnimLoading,
          widgetControlLandscape, widgetControlPortrait, zoomVideoView);
    }
    // Converts the numeric id into its full resource name, so the message shows a readable name
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

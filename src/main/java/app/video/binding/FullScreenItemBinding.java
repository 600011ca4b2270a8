/*
 * Builds a typed holder for a full-screen item layout. Its ConstraintLayout root serves both as
 * rootView and as playRootView, next to a cover image, a resume text, a loading view, a landscape
 * control widget and a display view. Each inflate overload creates the tree and hands it to bind.
 * bind finds each required child by id in a fixed order and either returns the filled binding or
 * throws naming the first id it could not find.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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

public final class FullScreenItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView ivCover;

  @NonNull
  public final ConstraintLayout playRootView;

  @NonNull
  public final TextView tvResume;

  @NonNull
  public final VideoLoadingView widgetAnimLoading;

  @NonNull
  public final PlayerControlLandscapeWidget widgetControlLandscape;

  @NonNull
  public final VideoDisplayView zoomVideoView;

  public FullScreenItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView ivCover, @NonNull ConstraintLayout playRootView,
      @NonNull TextView tvResume, @NonNull VideoLoadingView widgetAnimLoading,
      @NonNull PlayerControlLandscapeWidget widgetControlLandscape,
      @NonNull VideoDisplayView zoomVideoView) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.playRootView = playRootView;
    this.tvResume = tvResume;
    this.widgetAnimLoading = widgetAnimLoading;
    this.widgetControlLandscape = widgetControlLandscape;
    this.zoomVideoView = zoomVideoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FullScreenItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FullScreenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, and addView does it on request, so an attachToParent of true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.m_video_fragment_full_screen_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FullScreenItemBinding bind(@NonNull View rootView) {
    // Each step records the id it looks up, so a missing view can be named in the exception.
    int id;
    // Any missing child breaks straight to the code after this block, where id holds the lookup
    // that failed. For example, a tree lacking tv_resume reports tv_resume even if zoom_video_view
    // is also absent.
    missingId: {
      id = R.id.iv_cover;
      SimpleDraweeView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // playRootView is not looked up; it is the root itself, so it and rootView are one object.
      // This cast runs only after iv_cover is found, and a root of another type then throws
      // ClassCastException.
      ConstraintLayout playRootView = (ConstraintLayout) rootView;

      id = R.id.tv_resume;
      TextView tvResume = ViewBindings.findChildViewById(rootView, id);
      if (tvResume == null) {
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

      id = R.id.zoom_video_view;
      VideoDisplayView zoomVideoView = ViewBindings.findChildViewById(rootView, id);
      if (zoomVideoView == null) {
        break missingId;
      }

      // Only reached after every lookup has returned non-null, so each @NonNull field holds a real
      // view.
      return new FullScreenItemBinding((ConstraintLayout) rootView, ivCover, playRootView, tvResume,
          widgetAnimLoading, widgetControlLandscape, zoomVideoView);
    }
    // Resolves the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

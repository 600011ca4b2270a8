/*
 * Binds the views of one card layout into an object of typed, final fields. The inflate methods
 * build the layout's view tree and pass its root to bind. bind looks up eight child views by id in
 * a fixed order and throws a NullPointerException naming the first id it cannot find. Callers then
 * reach each view through the fields, and the root through getRoot, without any further lookups.
 */
package app.feed.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.CenterButton;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.core.widgets.card.SimplePlayWidget;
import com.yixia.module.video.feed.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NightVideoCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CenterButton commentButton;

  @NonNull
  public final FrameLayout playCoverButton;

  @NonNull
  public final SubmitButton praiseButton;

  @NonNull
  public final FrameLayout praiseLayout;

  @NonNull
  public final CenterButton shareButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final SimplePlayWidget videoWidget;

  @NonNull
  public final CardView videoLayout;

  /**
   * The parameter order differs from the field order, and the call in bind must follow it.
   * commentButton and shareButton share a type, as do playCoverButton and praiseLayout, so
   * swapping either pair still compiles but wires the wrong views.
   */
  public NightVideoCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull CenterButton commentButton, @NonNull FrameLayout playCoverButton,
      @NonNull SubmitButton praiseButton, @NonNull CenterButton shareButton,
      @NonNull SimplePlayWidget videoWidget, @NonNull FrameLayout praiseLayout,
      @NonNull CardView videoLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.commentButton = commentButton;
    this.playCoverButton = playCoverButton;
    this.praiseButton = praiseButton;
    this.praiseLayout = praiseLayout;
    this.shareButton = shareButton;
    this.textView = textView;
    this.videoWidget = videoWidget;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NightVideoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the root's own
    // layout_ attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NightVideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without attaching it. Attaching is done below, so bind runs the same way in both cases. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.m_feed_card_single_night_1_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NightVideoCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id still
    // holding the failing id. For example, if btn_comment is found but btn_play_cover is not, the
    // message ends in id/btn_play_cover and the later ids are never checked.
    missingId: {
      id = R.id.btn_comment;
      CenterButton commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.btn_play_cover;
      FrameLayout playCoverButton = ViewBindings.findChildViewById(rootView, id);
      if (playCoverButton == null) {
        break missingId;
      }

      id = R.id.btn_praise;
      SubmitButton praiseButton = ViewBindings.findChildViewById(rootView, id);
      if (praiseButton == null) {
        break missingId;
      }

      id = R.id.btn_share;
      CenterButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.card_video_widget;
      SimplePlayWidget videoWidget = ViewBindings.findChildViewById(rootView, id);
      if (videoWidget == null) {
        break missingId;
      }

      id = R.id.layout_praise;
      FrameLayout praiseLayout = ViewBindings.findChildViewById(rootView, id);
      if (praiseLayout == null) {
        break missingId;
      }

      id = R.id.layout_video;
      CardView videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.tv_des;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast only after all eight lookups succeed. A root that is not a
      // ConstraintLayout therefore fails with ClassCastException, not with the missing-view error.
      return new NightVideoCardBinding((ConstraintLayout) rootView, commentButton,
          playCoverButton, praiseButton, shareButton, videoWidget, praiseLayout, videoLayout,
          textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the ten views of a small card layout into final fields so callers can use them without
 * repeated lookups. inflate builds the layout and hands its root to bind. bind checks eight child
 * ids in a fixed order and casts the root once. rootView and rootLayout end up as the same object.
 * Any missing child stops binding with a NullPointerException that carries the resource name of
 * that id.
 */
package app.feed.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.feed.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SmallCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView name;

  @NonNull
  public final SubmitButton praiseButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final SimpleDraweeView userAvatar;

  @NonNull
  public final SimpleDraweeView userBadge;

  /**
   * The argument order must match the call in bind. userAvatar, cover and userBadge are all
   * SimpleDraweeView, and duration, name and title are all TextView, so a swap among them compiles
   * silently.
   */
  public SmallCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull SubmitButton praiseButton, @NonNull SimpleDraweeView userAvatar,
      @NonNull SimpleDraweeView cover, @NonNull SimpleDraweeView userBadge,
      @NonNull ConstraintLayout bottomLayout, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView duration, @NonNull TextView name, @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.rootLayout = rootLayout;
    this.cover = cover;
    this.duration = duration;
    this.name = name;
    this.praiseButton = praiseButton;
    this.title = title;
    this.userAvatar = userAvatar;
    this.userBadge = userBadge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build the root's layout params. The view is attached below only when
    // asked, and a null parent is allowed only when attachToParent is false.
    View root = inflater.inflate(R.layout.m_feed_card_small_style1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run in the order written here, and the first null breaks out with id set to that
    // view's id. For example, if iv_avatar is missing, btn_praise has already passed, and the
    // message names the iv_avatar resource.
    missingId: {
      id = R.id.btn_praise;
      SubmitButton praiseButton = ViewBindings.findChildViewById(rootView, id);
      if (praiseButton == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView userAvatar = ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      SimpleDraweeView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.iv_v;
      SimpleDraweeView userBadge = ViewBindings.findChildViewById(rootView, id);
      if (userBadge == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      // The cast sits between lookups. If the first five children are found but the root is not a
      // ConstraintLayout, a ClassCastException is thrown before tv_duration is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // rootLayout fills both the rootView and rootLayout parameters, so getRoot and the
      // rootLayout field return the same view.
      return new SmallCardBinding(rootLayout, praiseButton, userAvatar, cover, userBadge,
          bottomLayout, rootLayout, duration, name, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

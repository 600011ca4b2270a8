/*
 * Binds the eleven views of the second small card style into final fields. This style adds
 * moreButton to the views of the first small card. inflate creates the layout and always passes
 * its root to bind. bind fetches nine child views by id in a fixed order, casts the root to
 * ConstraintLayout and builds the binding. Stored views are reached through the fields, and
 * getRoot returns the cast root. A missing child stops binding with a NullPointerException naming
 * its resource.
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
import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.video.feed.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SmallStyle2CardBinding implements ViewBinding {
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
  public final ImageButton moreButton;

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
   * Parameters must arrive in the order bind passes them. Three SimpleDraweeView arguments and
   * three TextView arguments sit side by side, so a wrong order is not caught by the compiler.
   * rootView and rootLayout are given the same view by bind.
   */
  public SmallStyle2CardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton moreButton, @NonNull SubmitButton praiseButton,
      @NonNull SimpleDraweeView userAvatar, @NonNull SimpleDraweeView cover,
      @NonNull SimpleDraweeView userBadge, @NonNull ConstraintLayout bottomLayout,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView duration, @NonNull TextView name,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bottomLayout = bottomLayout;
    this.rootLayout = rootLayout;
    this.cover = cover;
    this.duration = duration;
    this.moreButton = moreButton;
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
  public static SmallStyle2CardBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no layout params are generated for the root, and its layout_ attributes
    // have no effect.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallStyle2CardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to build layout params, and attaching is left to the next
    // step. attachToParent true with a null parent is not supported.
    View root = inflater.inflate(R.layout.m_feed_card_small_style2_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallStyle2CardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The ids are checked in this order: btn_more, btn_praise, iv_avatar, iv_cover, iv_v,
    // layout_bottom, then the root cast, then tv_duration, tv_name and tv_title. If btn_more and
    // iv_cover are both missing, only btn_more is reported, because the first break ends the
    // search.
    missingId: {
      id = R.id.btn_more;
      // findChildViewById returns a generic type, so a view with this id that is not this module's
      // ImageButton fails at this assignment with a ClassCastException rather than returning null.
      ImageButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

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

      // The cast happens after layout_bottom is found but before the text views. A root of another
      // type throws ClassCastException here, even if later views would also be missing.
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

      return new SmallStyle2CardBinding(rootLayout, moreButton, praiseButton, userAvatar, cover,
          userBadge, bottomLayout, rootLayout, duration, name, title);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. It
    // runs only when a lookup has failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

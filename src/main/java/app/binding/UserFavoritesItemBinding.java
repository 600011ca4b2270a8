/*
 * Binds one user-favorites row: a ConstraintLayout with cover and avatar images, name and title
 * text, and a praise button. Either inflate overload builds the row detached, optionally attaches
 * it, and passes it to bind. bind resolves the five children in order and throws with the first
 * missing id's name. The holder keeps direct references, so callers need no further lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.library.R;
import com.yixia.module.common.ui.view.Button;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class UserFavoritesItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button praiseButton;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final SimpleDraweeView cover;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView titleText;

  public UserFavoritesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button praiseButton, @NonNull SimpleDraweeView avatar,
      @NonNull SimpleDraweeView cover, @NonNull TextView nameText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.praiseButton = praiseButton;
    this.avatar = avatar;
    this.cover = cover;
    this.nameText = nameText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFavoritesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is neither given layout params from a container nor attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFavoritesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment is left to the flag below.
    View root = inflater.inflate(com.yixia.videoeditor.R.layout.item_user_favorites, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return UserFavoritesItemBinding.bind(root);
  }

  @NonNull
  public static UserFavoritesItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      // For example, if the praise button is present but iv_avatar is absent, id holds iv_avatar
      // when the block is exited, so that name goes into the message.
      id = R.id.btn_praise;
      Button praiseButton = ViewBindings.findChildViewById(rootView, R.id.btn_praise);
      if (praiseButton == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, R.id.iv_avatar);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      SimpleDraweeView cover = ViewBindings.findChildViewById(rootView, R.id.iv_cover);
      if (cover == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, R.id.tv_name);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (titleText == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout.
      return new UserFavoritesItemBinding((ConstraintLayout) rootView, praiseButton, avatar, cover,
          nameText, titleText);
    }
    // Resolves the stored id to its full resource name so the exception identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

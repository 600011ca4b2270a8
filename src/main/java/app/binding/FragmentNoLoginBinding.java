/*
 * Binds the not-logged-in fragment layout under a ConstraintLayout root. It exposes an action
 * text, a login button, two Fresco SimpleDraweeView images, plain background and divider views,
 * and an id text. inflate builds the tree detached, adds it to the parent on request and delegates
 * to bind. bind requires all eight child views and reports the first missing one by resource name.
 * The three fields typed only as View take whatever widget carries the id, since they are stored
 * without a cast.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.ui.view.Button;
import com.yixia.videoeditor.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentNoLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnAction;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final View ivAvatarBackground;

  @NonNull
  public final View ivBackground;

  @NonNull
  public final SimpleDraweeView ivBgCover;

  @NonNull
  public final View lineDividing;

  @NonNull
  public final TextView tvId;

  public FragmentNoLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnAction, @NonNull Button btnLogin,
      @NonNull SimpleDraweeView ivAvatar, @NonNull View ivAvatarBackground,
      @NonNull View ivBackground, @NonNull SimpleDraweeView ivBgCover, @NonNull View lineDividing,
      @NonNull TextView tvId) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnLogin = btnLogin;
    this.ivAvatar = ivAvatar;
    this.ivAvatarBackground = ivAvatarBackground;
    this.ivBackground = ivBackground;
    this.ivBgCover = ivBgCover;
    this.lineDividing = lineDividing;
    this.tvId = tvId;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static FragmentNoLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): no parent, no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is this layout's root and not the parent.
    View root = inflater.inflate(R.layout.fragment_no_login, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or addView throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoLoginBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing; id then names it.
    int id;
    missingId: {
      // All eight ids are checked in this order before anything is constructed, so a partly built
      // holder is never returned.
      id = R.id.btn_action;
      AppCompatTextView btnAction = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btn_login;
      Button btnLogin = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = com.yixia.library.R.id.iv_avatar;
      // The SimpleDraweeView cast throws ClassCastException if the layout places another view type
      // under this id.
      SimpleDraweeView ivAvatar = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_avatar_background;
      // No cast here, so any View subclass with this id is accepted.
      View ivAvatarBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatarBackground == null) {
        break missingId;
      }

      id = R.id.iv_background;
      View ivBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBackground == null) {
        break missingId;
      }

      id = R.id.iv_bg_cover;
      SimpleDraweeView ivBgCover = (SimpleDraweeView) ViewBindings.findChildViewById(rootView, id);
      if (ivBgCover == null) {
        break missingId;
      }

      id = com.yixia.library.R.id.line_dividing;
      View lineDividing = ViewBindings.findChildViewById(rootView, id);
      if (lineDividing == null) {
        break missingId;
      }

      id = com.yixia.library.R.id.tv_id;
      TextView tvId = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      // The root cast is unchecked and needs the layout's top view to be a ConstraintLayout.
      return new FragmentNoLoginBinding((ConstraintLayout) rootView, btnAction, btnLogin, ivAvatar,
          ivAvatarBackground, ivBackground, ivBgCover, lineDividing, tvId);
    }
    // id is the lookup that failed, turned into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding whose layout is inflated straight into a caller's parent and then bound against
 * that parent, so rootView is the parent rather than a new view. bind resolves five required
 * children: a Button, two SimpleDraweeView images, an AppCompatImageView and a TextView. It
 * resolves them in a fixed order and throws with the resource name of the first id it cannot find.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import androidx.annotation.NonNull;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.video.core.R;

public final class UserInfoBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Typed as plain View because it is whatever parent was passed to inflate or bind.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final Button btnFollow;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final SimpleDraweeView ivV;

  @NonNull
  public final AppCompatImageView lineDividing;

  @NonNull
  public final TextView tvName;

  public UserInfoBinding(@NonNull View rootView, @NonNull Button btnFollow, @NonNull SimpleDraweeView ivAvatar,
      @NonNull SimpleDraweeView ivV, @NonNull AppCompatImageView lineDividing, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnFollow = btnFollow;
    this.ivAvatar = ivAvatar;
    this.ivV = ivV;
    this.lineDividing = lineDividing;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // A null parent is rejected up front, since the layout's views have nowhere to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Two-argument inflate attaches to parent and returns parent, so the new views become its
    // children and binding the parent finds them.
    inflater.inflate(R.layout.m_video_widget_control_landscape_user_info, parent);
    return bind(parent);
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error
    int id;
    // Lookup order is btn_follow, iv_avatar, iv_v, line_dividing, tv_name; when several are
    // missing, the earliest in this order names the error.
    missingId: {
      id = R.id.btn_follow;
      Button btnFollow = (Button) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = (SimpleDraweeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_v;
      SimpleDraweeView ivV = (SimpleDraweeView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (ivV == null) {
        break missingId;
      }

      id = R.id.line_dividing;
      AppCompatImageView lineDividing = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (lineDividing == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // rootView here is the view given to bind, which after inflate is the caller's parent, not a
      // view from the layout.
      return new UserInfoBinding(rootView, btnFollow, ivAvatar, ivV, lineDividing, tvName);
    }

    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

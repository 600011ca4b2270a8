/*
 * Binds the item_user_blacklist layout: a ConstraintLayout root with a Button, a SimpleDraweeView,
 * a TextView and an AppCompatTextView. Either inflate path ends in bind, which finds the four
 * views in a fixed order. bind returns a complete binding, or throws naming the first id it could
 * not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.ui.view.Button;
import com.yixia.videoeditor.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserBlacklistItemBinding implements ViewBinding {
  @NonNull
  public final Button btnRemove;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final TextView tvFollowerCount;

  /**
   * Declared as AppCompatTextView, so the tv_user_name view must be of that type or a subclass.
   */
  @NonNull
  public final AppCompatTextView tvUserName;

  @NonNull
  public final ConstraintLayout root;

  public UserBlacklistItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnRemove,
      @NonNull SimpleDraweeView ivAvatar, @NonNull TextView tvFollowerCount,
      @NonNull AppCompatTextView tvUserName) {
    this.root = rootView;
    this.btnRemove = btnRemove;
    this.ivAvatar = ivAvatar;
    this.tvFollowerCount = tvFollowerCount;
    this.tvUserName = tvUserName;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }


  @NonNull
  public static UserBlacklistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserBlacklistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the item root; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_user_blacklist, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserBlacklistItemBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in `id`.
    int id;
    // Lookups stop at the first null: if btn_remove is missing, no other id is searched and the
    // message names btn_remove.
    missingId: {
      id = R.id.btn_remove;
      Button btnRemove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemove == null) {
        break missingId;
      }

      id = com.yixia.library.R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tv_follower_count;
      TextView tvFollowerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowerCount == null) {
        break missingId;
      }

      id = R.id.tv_user_name;
      // The found view is cast to the declared type on assignment, so a view of another type
      // throws ClassCastException rather than producing null.
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      return new UserBlacklistItemBinding((ConstraintLayout) rootView, btnRemove, ivAvatar,
          tvFollowerCount, tvUserName);
    }
    // Only reached after a break, with id set to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

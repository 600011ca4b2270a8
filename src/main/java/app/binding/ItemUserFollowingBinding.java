/*
 * View binding for the item_user_following layout: a ConstraintLayout root with a follow Button, a
 * SimpleDraweeView avatar and two text views. inflate creates the tree, optionally adds it to a
 * parent and passes it to bind. bind finds the four children by id in order and returns the
 * binding only when all are present. Otherwise it throws a NullPointerException naming the first
 * missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.library.R;
import com.yixia.module.common.ui.view.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemUserFollowingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Button btnFollow;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final TextView tvFollowerCount;

  @NonNull
  public final AppCompatTextView tvUserName;

  /**
   * Receives views already found by bind; the final fields keep those instances for the binding's
   * lifetime.
   */
  public ItemUserFollowingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnFollow,
      @NonNull SimpleDraweeView ivAvatar, @NonNull TextView tvFollowerCount,
      @NonNull AppCompatTextView tvUserName) {
    this.rootLayout = rootView;
    this.btnFollow = btnFollow;
    this.ivAvatar = ivAvatar;
    this.tvFollowerCount = tvFollowerCount;
    this.tvUserName = tvUserName;
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemUserFollowingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the item's root gets no container layout params and the caller
    // must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserFollowingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so parent only provides layout params; when attachToParent
    // is true, parent must be non-null for the addView below.
    View root = inflater.inflate(com.yixia.videoeditor.R.layout.item_user_following, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserFollowingBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups stop at the first null with id still holding it; for example, if the avatar is
    // absent, the message names iv_avatar and the text views are never searched.
    missingId: {
      id = R.id.btn_follow;
      Button btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = com.yixia.videoeditor.R.id.tv_follower_count;
      TextView tvFollowerCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowerCount == null) {
        break missingId;
      }

      id = com.yixia.videoeditor.R.id.tv_user_name;
      // The found view is assigned as AppCompatTextView through findChildViewById's generic
      // return, so a view of another class here fails with ClassCastException.
      AppCompatTextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemUserFollowingBinding((ConstraintLayout) rootView, btnFollow, ivAvatar,
          tvFollowerCount, tvUserName);
    }
    // Reached only by a break, so id is the missing view's id, turned into a resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

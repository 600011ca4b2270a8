/*
 * Binds one follower row: a ConstraintLayout with a follow button, an avatar image, a count text
 * and a name text. inflate creates the row detached, attaches it only when asked, and hands the
 * root to bind. bind looks up the four children in order and stops at the first gap, throwing an
 * exception that names that id.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class UserFollowerItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * 用户关注的 Button 组件.
   */
  @NonNull
  public final Button followButton;

  /**
   * 用户头像 SimpleDraweeView 组件.
   */
  @NonNull
  public final SimpleDraweeView avatar;

  /**
   * 用户关注数.
   */
  @NonNull
  public final TextView followerCount;

  /**
   * 用户名.
   */
  @NonNull
  public final AppCompatTextView userName;

  public UserFollowerItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button followButton, @NonNull SimpleDraweeView avatar,
      @NonNull TextView followerCount, @NonNull AppCompatTextView userName) {
    this.rootView = rootView;
    this.followButton = followButton;
    this.avatar = avatar;
    this.followerCount = followerCount;
    this.userName = userName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserFollowerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the row gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserFollowerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is consulted only for layout params; the flag governs attachment below.
    View root = inflater.inflate(com.yixia.videoeditor.R.layout.item_user_follower, parent, false);
    // Passing true with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return UserFollowerItemBinding.bind(root);
  }

  @NonNull
  public static UserFollowerItemBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_follow;
      Button followButton = ViewBindings.findChildViewById(rootView, R.id.btn_follow);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, R.id.iv_avatar);
      if (avatar == null) {
        break missingId;
      }

      // The count and name ids are qualified with a different R class than the button and avatar
      // ids. Each lookup must record in id the same constant it searches for, or the error would
      // name the wrong view.
      id = com.yixia.videoeditor.R.id.tv_follower_count;
      TextView followerCount = ViewBindings.findChildViewById(rootView, com.yixia.videoeditor.R.id.tv_follower_count);
      if (followerCount == null) {
        break missingId;
      }

      id = com.yixia.videoeditor.R.id.tv_user_name;
      // The view under this id must be an AppCompatTextView or a subclass; a plain TextView fails
      // this assignment with ClassCastException.
      AppCompatTextView userName = ViewBindings.findChildViewById(rootView, com.yixia.videoeditor.R.id.tv_user_name);
      if (userName == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout.
      return new UserFollowerItemBinding((ConstraintLayout) rootView, followButton, avatar,
          followerCount, userName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_recommend_follow_user layout: a ConstraintLayout root holding a Button, a
 * SimpleDraweeView and two TextViews. inflate creates the item from that layout, and bind finds
 * all four views by id. bind returns the binding only when every view exists; otherwise it throws
 * for the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.library.R;
import com.yixia.module.common.ui.view.Button;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecommendFollowUserItemBinding implements ViewBinding {
  @NonNull
  public final Button btnFollow;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final TextView tvRecommendReason;

  @NonNull
  public final TextView tvUserName;

  /**
   * Returned by both getRoot and getRootLayout; its ConstraintLayout type comes from the cast in
   * bind.
   */
  @NonNull
  public final ConstraintLayout root;

  public RecommendFollowUserItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnFollow, @NonNull SimpleDraweeView ivAvatar,
      @NonNull TextView tvRecommendReason, @NonNull TextView tvUserName) {
    this.root = rootView;
    this.btnFollow = btnFollow;
    this.ivAvatar = ivAvatar;
    this.tvRecommendReason = tvRecommendReason;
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
  public static RecommendFollowUserItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendFollowUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; attachToParent decides below whether the item is
    // added to it.
    View root = inflater.inflate(com.yixia.videoeditor.R.layout.item_recommend_follow_user, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendFollowUserItemBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in `id`.
    int id;
    // Order is btn_follow, iv_avatar, tv_recommend_reason, tv_user_name; if iv_avatar and
    // tv_user_name are both missing, the message names iv_avatar.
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

      id = com.yixia.videoeditor.R.id.tv_recommend_reason;
      TextView tvRecommendReason = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendReason == null) {
        break missingId;
      }

      id = com.yixia.videoeditor.R.id.tv_user_name;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException when the item's root is some other
      // view type.
      return new RecommendFollowUserItemBinding((ConstraintLayout) rootView, btnFollow, ivAvatar,
          tvRecommendReason, tvUserName);
    }
    // Builds the message from the resource name of the first id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the thirteen views of a single-video card layout, including the poster's avatar, name and
 * follow button, into final fields. The inflate overloads build the layout and pass the root to
 * bind. bind looks up twelve children in a fixed order and casts the root only after every lookup
 * has passed. The result exposes every view directly, and getRoot returns the root. If any child
 * is missing, binding stops with a NullPointerException naming the first absent id.
 */
package app.feed.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.module.common.ui.view.CenterButton;
import com.yixia.module.common.ui.view.SubmitButton;
import com.yixia.module.common.ui.widgets.CardView;
import com.yixia.module.video.core.widgets.card.SimplePlayWidget;
import com.yixia.module.video.feed.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CenterButton commentButton;

  @NonNull
  public final SubmitButton followButton;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  @NonNull
  public final SimpleDraweeView ivV;

  @NonNull
  public final SubmitButton praiseButton;

  @NonNull
  public final FrameLayout praiseLayout;

  @NonNull
  public final CenterButton shareButton;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvUserInfo;

  @NonNull
  public final SimplePlayWidget videoWidget;

  @NonNull
  public final CardView videoLayout;

  /**
   * The argument order must match the call in bind. followButton and praiseButton are both
   * SubmitButton, and commentButton and shareButton are both CenterButton. ivAvatar and ivV share
   * a type, and textView, tvName and tvUserInfo are all TextView, so swaps within these groups
   * compile but wire the wrong views.
   */
  public VideoCardBinding(@NonNull ConstraintLayout rootView, @NonNull CenterButton commentButton,
      @NonNull SubmitButton followButton, @NonNull SubmitButton praiseButton,
      @NonNull CenterButton shareButton, @NonNull SimplePlayWidget videoWidget,
      @NonNull SimpleDraweeView ivAvatar, @NonNull SimpleDraweeView ivV,
      @NonNull FrameLayout praiseLayout, @NonNull CardView videoLayout,
      @NonNull TextView textView, @NonNull TextView tvName, @NonNull TextView tvUserInfo) {
    this.rootView = rootView;
    this.commentButton = commentButton;
    this.followButton = followButton;
    this.ivAvatar = ivAvatar;
    this.ivV = ivV;
    this.praiseButton = praiseButton;
    this.praiseLayout = praiseLayout;
    this.shareButton = shareButton;
    this.textView = textView;
    this.tvName = tvName;
    this.tvUserInfo = tvUserInfo;
    this.videoWidget = videoWidget;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no layout params are built for the root, so any layout_ attributes on it are
    // lost until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only the layout params during inflation. Attaching follows separately when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.m_feed_card_single_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup sets id before searching, so after any break, id holds exactly the failing
    // view's id. For example, if btn_follow is missing, btn_comment has already passed, and the
    // error names btn_follow without checking the ten later ids.
    missingId: {
      id = R.id.btn_comment;
      CenterButton commentButton = ViewBindings.findChildViewById(rootView, id);
      if (commentButton == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      SubmitButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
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

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_v;
      // ivV must be checked after ivAvatar to keep the same failure order. Both are
      // SimpleDraweeView, so a mix-up in layout ids would not be caught by types.
      SimpleDraweeView ivV = ViewBindings.findChildViewById(rootView, id);
      if (ivV == null) {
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

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_user_info;
      TextView tvUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvUserInfo == null) {
        break missingId;
      }

      // The root is cast here, after all twelve children are found. A root of the wrong class
      // therefore throws ClassCastException only when the layout is otherwise complete.
      return new VideoCardBinding((ConstraintLayout) rootView, commentButton, followButton,
          praiseButton, shareButton, videoWidget, ivAvatar, ivV, praiseLayout, videoLayout,
          textView, tvName, tvUserInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so callers catching a missing view must catch
    // that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

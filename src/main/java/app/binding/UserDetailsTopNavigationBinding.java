/*
 * Inflates the widget_user_details_top_navigation layout straight into a caller's parent and binds
 * five of its views: three ImageButtons, a SubmitButton and a SimpleDraweeView. inflateInto adds
 * the inflated views to parent and then binds parent, so the root this binding holds is that
 * parent, not a view of the layout. bind finds each view by id in order and throws naming the
 * first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yixia.library.R;
import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.module.common.ui.view.SubmitButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UserDetailsTopNavigationBinding implements ViewBinding {
  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final SubmitButton btnFollow;

  @NonNull
  public final ImageButton btnPublish;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final SimpleDraweeView ivAvatar;

  /**
   * Held as a plain View because bind accepts any view and performs no cast on it.
   */
  @NonNull
  public final View root;

  public UserDetailsTopNavigationBinding(@NonNull View rootView, @NonNull ImageButton btnBack,
      @NonNull SubmitButton btnFollow, @NonNull ImageButton btnPublish,
      @NonNull ImageButton btnShare, @NonNull SimpleDraweeView ivAvatar) {
    this.root = rootView;
    this.btnBack = btnBack;
    this.btnFollow = btnFollow;
    this.btnPublish = btnPublish;
    this.btnShare = btnShare;
    this.ivAvatar = ivAvatar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }

  @NonNull
  public static UserDetailsTopNavigationBinding inflateInto(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, because the inflated views must be attached to it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent because parent is non-null.
    inflater.inflate(com.yixia.videoeditor.R.layout.widget_user_details_top_navigation, parent);
    // bind searches parent's children, which now include the newly added views.
    return bind(parent);
  }

  @NonNull
  public static UserDetailsTopNavigationBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in `id`.
    int id;
    // With btn_back missing, no other lookup runs and the error names btn_back.
    missingId: {
      id = R.id.btn_back;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_follow;
      SubmitButton btnFollow = ViewBindings.findChildViewById(rootView, id);
      if (btnFollow == null) {
        break missingId;
      }

      id = com.yixia.videoeditor.R.id.btn_publish;
      ImageButton btnPublish = ViewBindings.findChildViewById(rootView, id);
      if (btnPublish == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      SimpleDraweeView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // rootView is stored as is, and getRoot returns it unchanged.
      return new UserDetailsTopNavigationBinding(rootView, btnBack, btnFollow, btnPublish, btnShare,
          ivAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

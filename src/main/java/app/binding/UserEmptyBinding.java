/*
 * Binds the user-empty widget by inflating its views straight into a required parent, which then
 * acts as the binding root. The views are a reload button, an error icon and two text lines. bind
 * searches that root for the four children in order and throws, naming the id, at the first one
 * not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yixia.library.R;
import com.yixia.module.common.ui.view.Button;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;

public final class UserEmptyBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Button reloadButton;

  @NonNull
  public final ImageView errorIcon;

  @NonNull
  public final TextView errorMessage;

  @NonNull
  public final TextView errorSubtitle;

  public UserEmptyBinding(@NonNull View rootView, @NonNull Button reloadButton,
      @NonNull ImageView errorIcon, @NonNull TextView errorMessage,
      @NonNull TextView errorSubtitle) {
    this.rootView = rootView;
    this.reloadButton = reloadButton;
    this.errorIcon = errorIcon;
    this.errorMessage = errorMessage;
    this.errorSubtitle = errorSubtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static UserEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front, because the views are attached to it and bind uses it as
    // the root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to the parent and returns the parent itself, so
    // its result is dropped.
    inflater.inflate(com.yixia.videoeditor.R.layout.widget_user_empty, parent);
    // Lookups then search all of the parent's descendants, including any views it held before this
    // call.
    return UserEmptyBinding.bind(parent);
  }

  @NonNull
  public static UserEmptyBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_reload;
      Button reloadButton = ViewBindings.findChildViewById(rootView, R.id.btn_reload);
      if (reloadButton == null) {
        break missingId;
      }

      id = R.id.iv_error_icon;
      ImageView errorIcon = ViewBindings.findChildViewById(rootView, R.id.iv_error_icon);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.tv_error_msg;
      TextView errorMessage = ViewBindings.findChildViewById(rootView, R.id.tv_error_msg);
      if (errorMessage == null) {
        break missingId;
      }

      id = R.id.tv_error_subtitle;
      TextView errorSubtitle = ViewBindings.findChildViewById(rootView, R.id.tv_error_subtitle);
      if (errorSubtitle == null) {
        break missingId;
      }

      // rootView stays an uncast View because it is the caller's parent, whose concrete type is
      // not fixed.
      return new UserEmptyBinding(rootView, reloadButton, errorIcon, errorMessage, errorSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the daily-limit dialog layout to typed fields: the RelativeLayout root, a logo ImageView,
 * a description TextView, a quit Button and a TextView for setting the mode. The inflate methods
 * build the view tree from the layout and pass it to bind. bind looks up the four children by id
 * in a fixed order: logo, description, quit, then set-mode. It either returns a binding that holds
 * all four or throws an exception naming the first child it could not find.
 */
package teenager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.teenager.ui.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TeenagerTodayDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final TextView descView;

  @NonNull
  public final Button quitButton;

  @NonNull
  public final TextView setModeButton;

  public TeenagerTodayDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView logoView, @NonNull TextView descView, @NonNull Button quitButton,
      @NonNull TextView setModeButton) {
    this.rootView = rootView;
    this.logoView = logoView;
    this.descView = descView;
    this.quitButton = quitButton;
    this.setModeButton = setModeButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeenagerTodayDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeenagerTodayDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent;
    // parent only lends its layout params. When attachToParent is true, parent must be non-null,
    // since the view is then added to it here.
    View root = inflater.inflate(R.layout.teenager_sdk_dialog_today, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeenagerTodayDialogBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that was looked up last.
    int id;
    // Any null lookup breaks to the throw below; the return runs only when all four children
    // exist. Example: if the logo and description are both absent, the loop stops at the logo, so
    // id holds R.id.iv_addiction_logo and only that name is reported.
    missingId: {
      id = R.id.iv_addiction_logo;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.tv_addiction_desc;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.tv_quit_app;
      Button quitButton = ViewBindings.findChildViewById(rootView, id);
      if (quitButton == null) {
        break missingId;
      }

      id = R.id.tv_set_teenager_mode;
      TextView setModeButton = ViewBindings.findChildViewById(rootView, id);
      if (setModeButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new TeenagerTodayDialogBinding((RelativeLayout) rootView, logoView, descView,
          quitButton, setModeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

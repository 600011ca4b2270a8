/*
 * Binds the night dialog layout to typed fields: the RelativeLayout root, a keep-on Button, a
 * description TextView and a quit Button. The inflate methods build the view tree from the layout
 * and pass it to bind. bind looks up each child by id in a fixed order. It then either returns a
 * binding that holds all three children or throws an exception naming the first child it could not
 * find.
 */
package teenager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.teenager.ui.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TeenagerNightDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final Button keepOnButton;

  @NonNull
  public final TextView descView;

  @NonNull
  public final Button quitButton;

  public TeenagerNightDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull Button keepOnButton, @NonNull TextView descView, @NonNull Button quitButton) {
    this.rootView = rootView;
    this.keepOnButton = keepOnButton;
    this.descView = descView;
    this.quitButton = quitButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeenagerNightDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeenagerNightDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind needs,
    // rather than parent; parent only supplies layout params. parent must be non-null when
    // attachToParent is true, because the view is then added to it below.
    View root = inflater.inflate(R.layout.teenager_sdk_dialog_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeenagerNightDialogBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds the id that was looked up last.
    int id;
    // Each failed lookup breaks out of this block to the throw; the return is reached only when
    // all three views are found. Example: if the description view is absent, id still holds
    // R.id.tv_night_dialog_desc, so the exception names that resource.
    missingId: {
      id = R.id.btn_keep_on;
      Button keepOnButton = ViewBindings.findChildViewById(rootView, id);
      if (keepOnButton == null) {
        break missingId;
      }

      id = R.id.tv_night_dialog_desc;
      TextView descView = ViewBindings.findChildViewById(rootView, id);
      if (descView == null) {
        break missingId;
      }

      id = R.id.tv_night_dialog_quit_app;
      Button quitButton = ViewBindings.findChildViewById(rootView, id);
      if (quitButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new TeenagerNightDialogBinding((RelativeLayout) rootView, keepOnButton, descView,
          quitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * View binding for layout teenager_sdk_dialog_forty_minutes. inflate inflates the layout, attaches
 * it to a parent if asked, and hands the root to bind. bind looks up the four required child views
 * by id and wraps them together with the RelativeLayout root. If a view cannot be found, bind
 * throws NullPointerException naming the first id that is missing.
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

public final class DialogFortyMinutesBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final Button quitButton;

  @NonNull
  public final TextView setModeView;

  /**
   * Parameter order differs from field order; the assignments match by name, so callers must pass
   * logoView before descriptionView.
   */
  public DialogFortyMinutesBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView logoView, @NonNull TextView descriptionView, @NonNull Button quitButton,
      @NonNull TextView setModeView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.logoView = logoView;
    this.quitButton = quitButton;
    this.setModeView = setModeView;
  }

  /**
   * Returns the same object as getRoot, already typed as the RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFortyMinutesBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFortyMinutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the parent only supplies layout params.
    // Attaching happens explicitly below so that the inflated root, not the parent, is passed to
    // bind.
    View root = inflater.inflate(R.layout.teenager_sdk_dialog_forty_minutes, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFortyMinutesBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the error path can report which view was missing.
    int id;
    // Any failed lookup breaks out of the labeled block to the error path. Reaching the return
    // means all four views were found.
    missingId: {
      id = R.id.iv_addiction_logo;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.tv_addiction_desc;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.tv_quit_app;
      Button quitButton = ViewBindings.findChildViewById(rootView, id);
      if (quitButton == null) {
        break missingId;
      }

      id = R.id.tv_set_teenager_mode;
      TextView setModeView = ViewBindings.findChildViewById(rootView, id);
      if (setModeView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new DialogFortyMinutesBinding((RelativeLayout) rootView, logoView, descriptionView,
          quitButton, setModeView);
    }
    // If tv_quit_app is missing, the message ends with that id's full resource name, in the form
    // package:id/tv_quit_app.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

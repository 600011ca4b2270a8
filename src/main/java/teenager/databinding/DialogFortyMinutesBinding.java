package teenager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.m0_2;
import b.o0_2;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.teenager.ui.R;

import d3.b_2;
import d3.c_2;

/**
 * Plain view binding for the dialog layout, with no data binding and views looked up by id in
 * bind.
 */
public final class DialogFortyMinutesBinding implements b_2 {
  @m0_2
  public final RelativeLayout rootView;

  @m0_2
  public final TextView descriptionView;

  @m0_2
  public final ImageView logoView;

  @m0_2
  public final Button quitButton;

  @m0_2
  public final TextView setModeView;

  /**
   * The constructor takes the logo before the description; bind passes them in this order.
   */
  public DialogFortyMinutesBinding(@m0_2 RelativeLayout rootView,
      @m0_2 ImageView logoView, @m0_2 TextView descriptionView, @m0_2 Button quitButton,
      @m0_2 TextView setModeView) {
    this.rootView = rootView;
    this.descriptionView = descriptionView;
    this.logoView = logoView;
    this.quitButton = quitButton;
    this.setModeView = setModeView;
  }

  @m0_2
  public RelativeLayout getRootView() {
    return rootView;
  }

  @Override
  @m0_2
  public View getRoot() {
    return rootView;
  }

  @m0_2
  public static DialogFortyMinutesBinding inflate(@m0_2 LayoutInflater inflater) {
    // Inflates detached; no parent is needed because nothing is attached.
    return inflate(inflater, null, false);
  }

  @m0_2
  public static DialogFortyMinutesBinding inflate(@m0_2 LayoutInflater inflater,
      @o0_2 ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds to the parent afterwards, so a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.teenager_sdk_dialog_forty_minutes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @m0_2
  public static DialogFortyMinutesBinding bind(@m0_2 View rootView) {
    int id;
    // Each lookup records its id before checking, so the exception names the first missing view.
    missingId: {
      id = R.id.iv_addiction_logo;
      ImageView logoView = c_2.a(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.tv_addiction_desc;
      TextView descriptionView = c_2.a(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.tv_quit_app;
      Button quitButton = c_2.a(rootView, id);
      if (quitButton == null) {
        break missingId;
      }

      id = R.id.tv_set_teenager_mode;
      TextView setModeView = c_2.a(rootView, id);
      if (setModeView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root throws
      // ClassCastException.
      return new DialogFortyMinutesBinding((RelativeLayout) rootView, logoView, descriptionView,
          quitButton, setModeView);
    }
    // Resolves the resource name to make the error readable, such as a package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

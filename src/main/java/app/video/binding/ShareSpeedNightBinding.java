/*
 * Gives typed access to the night-styled playback speed dialog: six speed buttons and a title text
 * view, under a ConstraintLayout root. inflate creates the root without attaching it, adds it to a
 * parent only on request, and binds it. bind finds the seven views in a fixed order and throws
 * with the resource name of the first one it cannot find.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.video.core.R;

public final class ShareSpeedNightBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSpeed05X;

  @NonNull
  public final Button btnSpeed075X;

  @NonNull
  public final Button btnSpeed100X;

  @NonNull
  public final Button btnSpeed125X;

  @NonNull
  public final Button btnSpeed150X;

  @NonNull
  public final Button btnSpeed200X;

  @NonNull
  public final TextView tvTitle;

  /**
   * Takes the buttons in the same order as their names followed by the title; swapping two Button
   * arguments would compile yet bind the wrong views, since all six share one type.
   */
  public ShareSpeedNightBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSpeed05X, @NonNull Button btnSpeed075X,
      @NonNull Button btnSpeed100X, @NonNull Button btnSpeed125X,
      @NonNull Button btnSpeed150X, @NonNull Button btnSpeed200X, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnSpeed05X = btnSpeed05X;
    this.btnSpeed075X = btnSpeed075X;
    this.btnSpeed100X = btnSpeed100X;
    this.btnSpeed125X = btnSpeed125X;
    this.btnSpeed150X = btnSpeed150X;
    this.btnSpeed200X = btnSpeed200X;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Returns the root typed as ConstraintLayout, the same object getRoot returns as View.
   */
  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static ShareSpeedNightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSpeedNightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the root layout params suited to parent
    // without adding it yet.
    View root = inflater.inflate(R.layout.m_video_dialog_share_speed_night, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSpeedNightBinding bind(@NonNull View rootView) {
    int id;
    // Order of lookups: the six buttons, then tv_title. If only btn_speed_125_x is absent, three
    // buttons are found, the block breaks with id set to that button, and btn_speed_150_x,
    // btn_speed_200_x and tv_title are never searched.
    missingId: {
      id = R.id.btn_speed_05_x;
      Button btnSpeed05X = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed05X == null) {
        break missingId;
      }

      id = R.id.btn_speed_075_x;
      Button btnSpeed075X = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed075X == null) {
        break missingId;
      }

      id = R.id.btn_speed_100_x;
      Button btnSpeed100X = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed100X == null) {
        break missingId;
      }

      id = R.id.btn_speed_125_x;
      Button btnSpeed125X = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed125X == null) {
        break missingId;
      }

      id = R.id.btn_speed_150_x;
      Button btnSpeed150X = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed150X == null) {
        break missingId;
      }

      id = R.id.btn_speed_200_x;
      Button btnSpeed200X = ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed200X == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; another type raises
      // ClassCastException, and only after every lookup has succeeded.
      return new ShareSpeedNightBinding((ConstraintLayout) rootView, btnSpeed05X, btnSpeed075X,
          btnSpeed100X, btnSpeed125X, btnSpeed150X, btnSpeed200X, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

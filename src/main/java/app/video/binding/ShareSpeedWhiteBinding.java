/*
 * Builds a typed holder for a dialog layout with a ConstraintLayout root, six Button children and
 * a title TextView. Each inflate overload creates the tree and passes it to bind. bind looks up
 * all seven children by id, in declaration order, and returns a binding only when every one is
 * present. The first absent id stops the search and is named in a NullPointerException.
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

public final class ShareSpeedWhiteBinding implements ViewBinding {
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

  public ShareSpeedWhiteBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSpeed05X,
      @NonNull Button btnSpeed075X, @NonNull Button btnSpeed100X, @NonNull Button btnSpeed125X,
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareSpeedWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareSpeedWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, and attaching is done separately below. Calling with
    // attachToParent true and a null parent therefore throws at addView.
    View root = inflater.inflate(R.layout.m_video_dialog_share_speed_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShareSpeedWhiteBinding bind(@NonNull View rootView) {
    // Each step records the id it looks up, so a missing view can be named in the exception.
    int id;
    // Breaking out skips the constructor and falls through to the throw, with id left at the
    // failing lookup. Because the buttons are checked before tv_title, a layout missing both
    // btn_speed_150_x and tv_title reports btn_speed_150_x.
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

      // All seven lookups succeeded by this point. The root cast comes last, so a root of the
      // wrong type gives ClassCastException instead of the missing-view error.
      return new ShareSpeedWhiteBinding((ConstraintLayout) rootView, btnSpeed05X, btnSpeed075X,
          btnSpeed100X, btnSpeed125X, btnSpeed150X, btnSpeed200X, tvTitle);
    }
    // Looks up the symbolic name of the failed id so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

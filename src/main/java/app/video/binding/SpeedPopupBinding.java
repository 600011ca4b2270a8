/*
 * Collects six buttons and a container from one layout into typed public fields. inflate attaches
 * the layout to the given parent and binds that parent as the root, and bind can also be called
 * directly on a view that already holds these children. Lookups go from btn_speed_05_x through
 * btn_speed_200_x and end with layout_controller_main. The first null result stops the sequence
 * and becomes a NullPointerException that names the missing resource.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.annotation.NonNull;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.video.core.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpeedPopupBinding implements ViewBinding {
  @NonNull
  public final View rootView;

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
  public final ConstraintLayout layoutControllerMain;

  /**
   * Only assigns fields; nothing here checks for null or touches the views.
   */
  public SpeedPopupBinding(@NonNull View rootView, @NonNull Button btnSpeed05X,
      @NonNull Button btnSpeed075X, @NonNull Button btnSpeed100X, @NonNull Button btnSpeed125X,
      @NonNull Button btnSpeed150X, @NonNull Button btnSpeed200X,
      @NonNull ConstraintLayout layoutControllerMain) {
    this.rootView = rootView;
    this.btnSpeed05X = btnSpeed05X;
    this.btnSpeed075X = btnSpeed075X;
    this.btnSpeed100X = btnSpeed100X;
    this.btnSpeed125X = btnSpeed125X;
    this.btnSpeed150X = btnSpeed150X;
    this.btnSpeed200X = btnSpeed200X;
    this.layoutControllerMain = layoutControllerMain;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SpeedPopupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check throws a NullPointerException with the message parent before any
    // inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.m_video_widget_control_landscape_pop_speed, parent);
    return bind(parent);
  }

  @NonNull
  public static SpeedPopupBinding bind(@NonNull View rootView) {
    // The first child view that cannot be found is reported by its resource name.
    int id;
    // The labelled block lets every failed lookup jump to one shared error path while id keeps the
    // value that failed. The block ends in a return, so the error path runs only after a break.
    missingId: {
      id = R.id.btn_speed_05_x;
      Button btnSpeed05X = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed05X == null) {
        break missingId;
      }

      id = R.id.btn_speed_075_x;
      Button btnSpeed075X = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed075X == null) {
        break missingId;
      }

      id = R.id.btn_speed_100_x;
      Button btnSpeed100X = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed100X == null) {
        break missingId;
      }

      id = R.id.btn_speed_125_x;
      Button btnSpeed125X = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed125X == null) {
        break missingId;
      }

      id = R.id.btn_speed_150_x;
      Button btnSpeed150X = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed150X == null) {
        break missingId;
      }

      id = R.id.btn_speed_200_x;
      Button btnSpeed200X = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSpeed200X == null) {
        break missingId;
      }

      id = R.id.layout_controller_main;
      ConstraintLayout layoutControllerMain =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutControllerMain == null) {
        break missingId;
      }

      return new SpeedPopupBinding(rootView, btnSpeed05X, btnSpeed075X, btnSpeed100X,
          btnSpeed125X, btnSpeed150X, btnSpeed200X, layoutControllerMain);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, if all
    // six buttons were found and only layout_controller_main were absent, the message would end
    // with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

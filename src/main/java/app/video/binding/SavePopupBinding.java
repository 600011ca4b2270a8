/*
 * Gives typed access to the views of one layout. inflate attaches the layout to a given parent,
 * and bind then treats that parent as the root, resolving four required children by id in order. A
 * null lookup skips the remaining lookups and throws a NullPointerException carrying the resource
 * name of that id. Callers get either a fully populated binding or an exception.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yixia.videoeditor.ui.view.CircularProgressBar;
import com.yixia.module.common.ui.view.ImageButton;
import com.yixia.module.video.core.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SavePopupBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageButton btnDismiss;

  @NonNull
  public final LinearLayout layoutControllerMain;

  @NonNull
  public final CircularProgressBar progressBar;

  @NonNull
  public final TextView tvSize;

  public SavePopupBinding(@NonNull View rootView, @NonNull ImageButton btnDismiss,
      @NonNull LinearLayout layoutControllerMain, @NonNull CircularProgressBar progressBar,
      @NonNull TextView tvSize) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.layoutControllerMain = layoutControllerMain;
    this.progressBar = progressBar;
    this.tvSize = tvSize;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SavePopupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent the inflater attaches the inflated views to it, which is why bind
    // receives the parent and not the inflater's return value.
    inflater.inflate(R.layout.m_video_widget_control_landscape_pop_save, parent);
    return bind(parent);
  }

  @NonNull
  public static SavePopupBinding bind(@NonNull View rootView) {
    // The first child view that cannot be found is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_dismiss;
      // If a view exists under this id but is of another class, this cast fails with a
      // ClassCastException, not with the missing-view message.
      ImageButton btnDismiss = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.layout_controller_main;
      LinearLayout layoutControllerMain =
          (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutControllerMain == null) {
        break missingId;
      }

      // If progress_bar and tv_size were both absent, the block breaks here while id still holds
      // progress_bar, so the message names progress_bar only.
      id = R.id.progress_bar;
      CircularProgressBar progressBar =
          (CircularProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      return new SavePopupBinding(rootView, btnDismiss, layoutControllerMain, progressBar,
          tvSize);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

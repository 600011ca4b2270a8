/*
 * Holds typed references to the views of the landscape ..._pop_play_end_share layout: five text
 * buttons and a linear share container. inflate adds that layout into a parent and passes the
 * parent to bind. bind looks up the six views in a fixed order and either builds the binding or
 * throws an exception naming the first id it could not find.
 */
package app.video.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yixia.module.common.ui.view.Button;
import com.yixia.module.video.core.R;

/**
 * Each binding is immutable once built, and getRoot always returns the view that bind searched.
 */
public final class PopPlayEndShareBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnDislike;

  @NonNull
  public final Button btnFeedback;

  @NonNull
  public final Button btnLaterRead;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final LinearLayout layoutShare;

  public PopPlayEndShareBinding(@NonNull View rootView, @NonNull Button btnCancel,
      @NonNull Button btnDislike, @NonNull Button btnFeedback, @NonNull Button btnLaterRead,
      @NonNull Button btnSave, @NonNull LinearLayout layoutShare) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDislike = btnDislike;
    this.btnFeedback = btnFeedback;
    this.btnLaterRead = btnLaterRead;
    this.btnSave = btnSave;
    this.layoutShare = layoutShare;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PopPlayEndShareBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, so a null parent leaves nothing half-built.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the layout's views into parent, and bind then searches parent for them.
    inflater.inflate(R.layout.m_video_widget_control_landscape_pop_play_end_share, parent);
    return bind(parent);
  }

  /**
   * btn_cancel is looked up first and layout_share last, so the share container is reached only if
   * all five buttons exist. Example: if only btn_save is missing, id holds R.id.btn_save and
   * layout_share is never searched.
   */
  @NonNull
  public static PopPlayEndShareBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a break leaves the id of the missing view.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_dislike;
      Button btnDislike = ViewBindings.findChildViewById(rootView, id);
      if (btnDislike == null) {
        break missingId;
      }

      id = R.id.btn_feedback;
      Button btnFeedback = ViewBindings.findChildViewById(rootView, id);
      if (btnFeedback == null) {
        break missingId;
      }

      id = R.id.btn_later_read;
      Button btnLaterRead = ViewBindings.findChildViewById(rootView, id);
      if (btnLaterRead == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The share container must be a LinearLayout; any other view class under this id throws
      // ClassCastException at this assignment.
      id = R.id.layout_share;
      LinearLayout layoutShare = ViewBindings.findChildViewById(rootView, id);
      if (layoutShare == null) {
        break missingId;
      }

      // Reached only when all six lookups have succeeded.
      return new PopPlayEndShareBinding(rootView, btnCancel, btnDislike, btnFeedback, btnLaterRead,
          btnSave, layoutShare);
    }
    // The message ends with the resource name of the failed id, resolved through the root's
    // resources just above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

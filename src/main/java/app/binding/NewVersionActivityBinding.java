/*
 * Binds the new-version activity layout: a FrameLayout root with title and message text, cancel
 * and OK buttons, and horizontal and vertical divider views. Either inflate overload creates the
 * tree detached, optionally adds it to a parent, and passes the root to bind. bind resolves all
 * six children in a fixed order and stops at the first missing one, reporting its resource name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yixia.library.R;
import com.yixia.module.common.ui.view.Button;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class NewVersionActivityBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * 取消按钮
   */
  @NonNull
  public final Button cancelButton;

  /**
   * 确定按钮
   */
  @NonNull
  public final Button okButton;

  /**
   * 水平分割线
   */
  @NonNull
  public final View horizontalLine;

  /**
   * 垂直分割线
   */
  @NonNull
  public final View verticalLine;

  /**
   * 提示信息
   */
  @NonNull
  public final TextView messageText;

  /**
   * 标题
   */
  @NonNull
  public final TextView titleText;

  public NewVersionActivityBinding(@NonNull FrameLayout rootView, @NonNull Button cancelButton,
      @NonNull Button okButton, @NonNull View horizontalLine, @NonNull View verticalLine,
      @NonNull TextView messageText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.horizontalLine = horizontalLine;
    this.verticalLine = verticalLine;
    this.messageText = messageText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the root gets no layout params from a container and stays
   * unattached.
   */
  @NonNull
  public static NewVersionActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewVersionActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params. Attaching happens explicitly below, so one
    // code path serves both values of the flag.
    View root = inflater.inflate(com.yixia.videoeditor.R.layout.activity_new_version, parent, false);
    // With attachToParent true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return NewVersionActivityBinding.bind(root);
  }

  @NonNull
  public static NewVersionActivityBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, R.id.btn_cancel);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button okButton = ViewBindings.findChildViewById(rootView, R.id.btn_ok);
      if (okButton == null) {
        break missingId;
      }

      // The divider ids are qualified with a different R class than the button and text ids. Each
      // lookup must record in id the same constant it searches for, or the error would name the
      // wrong view.
      id = com.yixia.videoeditor.R.id.line_horizontal;
      View horizontalLine = ViewBindings.findChildViewById(rootView, com.yixia.videoeditor.R.id.line_horizontal);
      if (horizontalLine == null) {
        break missingId;
      }

      id = com.yixia.videoeditor.R.id.line_vertical;
      View verticalLine = ViewBindings.findChildViewById(rootView, com.yixia.videoeditor.R.id.line_vertical);
      if (verticalLine == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView messageText = ViewBindings.findChildViewById(rootView, R.id.tv_msg);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded; the cast requires the root to be a
      // FrameLayout.
      return new NewVersionActivityBinding((FrameLayout) rootView, cancelButton, okButton,
          horizontalLine, verticalLine, messageText, titleText);
    }
    // On the error path id still holds the failing lookup. For example, if tv_msg is absent, the
    // message names tv_msg, and tv_title is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the dialog_layout_privacy layout: a FrameLayout root with eight required views, four held
 * as Button fields and four as TextView fields. Callers inflate that layout or bind a view they
 * already have. bind checks each id in a fixed order and either returns a binding with every field
 * set or throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.yixia.module.common.ui.view.Button;
import com.yixia.videoeditor.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PrivacyDialogBinding implements ViewBinding {
  @NonNull
  public final Button btnAgree;

  @NonNull
  public final Button btnNoAgree;

  @NonNull
  public final Button btnUserPro;

  @NonNull
  public final TextView tvAnd;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvMsg1;

  @NonNull
  public final Button tvMsgBtn;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as FrameLayout because bind casts the root to that type.
   */
  @NonNull
  public final FrameLayout root;

  public PrivacyDialogBinding(@NonNull FrameLayout rootView, @NonNull Button btnAgree,
      @NonNull Button btnNoAgree, @NonNull Button btnUserPro, @NonNull TextView tvAnd,
      @NonNull TextView tvContent, @NonNull TextView tvMsg1, @NonNull Button tvMsgBtn,
      @NonNull TextView tvTitle) {
    this.root = rootView;
    this.btnAgree = btnAgree;
    this.btnNoAgree = btnNoAgree;
    this.btnUserPro = btnUserPro;
    this.tvAnd = tvAnd;
    this.tvContent = tvContent;
    this.tvMsg1 = tvMsg1;
    this.tvMsgBtn = tvMsgBtn;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return root;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }


  @NonNull
  public static PrivacyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the view is attached by hand below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_layout_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the layout's own root, not parent, because the inflate call above did not
    // attach.
    return bind(root);
  }

  @NonNull
  public static PrivacyDialogBinding bind(@NonNull View rootView) {
    // Leaving the block early keeps the id of the first missing view in `id`.
    int id;
    // Lookups run from btn_agree to tv_title; if tv_content and tv_title are both absent, the
    // error names tv_content.
    missingId: {
      id = R.id.btn_agree;
      // findChildViewById returns null when no view under rootView has this id, which ends the
      // block early.
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_no_agree;
      Button btnNoAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnNoAgree == null) {
        break missingId;
      }

      id = R.id.btn_user_pro;
      Button btnUserPro = ViewBindings.findChildViewById(rootView, id);
      if (btnUserPro == null) {
        break missingId;
      }

      id = R.id.tv_and;
      TextView tvAnd = ViewBindings.findChildViewById(rootView, id);
      if (tvAnd == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_msg_1;
      TextView tvMsg1 = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg1 == null) {
        break missingId;
      }

      // Assigned to a Button field, so the view with this id must be a Button or the assignment
      // throws ClassCastException.
      id = R.id.tv_msg_btn;
      Button tvMsgBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgBtn == null) {
        break missingId;
      }

      id = com.yixia.library.R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the FrameLayout cast throws
      // ClassCastException for any other root type.
      return new PrivacyDialogBinding((FrameLayout) rootView, btnAgree, btnNoAgree, btnUserPro,
          tvAnd, tvContent, tvMsg1, tvMsgBtn, tvTitle);
    }
    // id still holds the first failed lookup here, and getResourceName turns it into readable text
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the share dialog layout: a LinearLayout root with a RecyclerView, one SubmitButton and
 * seven Button views. Callers either inflate through an overload or bind an existing tree. bind
 * resolves the nine children one by one in declaration order and aborts at the first absent id, so
 * the exception names exactly one view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.yixia.library.R;
import com.yixia.module.common.ui.view.Button;
import com.yixia.module.common.ui.view.SubmitButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class ShareDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The only child typed as SubmitButton; the other buttons are plain Button views.
   */
  @NonNull
  public final SubmitButton blackAuthorButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button groupButton;

  @NonNull
  public final Button linkButton;

  @NonNull
  public final Button qqButton;

  @NonNull
  public final Button qzButton;

  @NonNull
  public final Button wechatButton;

  @NonNull
  public final Button weiboButton;

  @NonNull
  public final RecyclerView listHeader;

  public ShareDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SubmitButton blackAuthorButton, @NonNull Button cancelButton,
      @NonNull Button groupButton, @NonNull Button linkButton, @NonNull Button qqButton,
      @NonNull Button qzButton, @NonNull Button wechatButton, @NonNull Button weiboButton,
      @NonNull RecyclerView listHeader) {
    this.rootView = rootView;
    this.blackAuthorButton = blackAuthorButton;
    this.cancelButton = cancelButton;
    this.groupButton = groupButton;
    this.linkButton = linkButton;
    this.qqButton = qqButton;
    this.qzButton = qzButton;
    this.wechatButton = wechatButton;
    this.weiboButton = weiboButton;
    this.listHeader = listHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached, parentless inflation; the caller places the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the inflater take the root's layout params
    // from it without adding the root yet.
    View root = inflater.inflate(com.yixia.videoeditor.R.layout.dialog_share, parent, false);
    // A null parent combined with attachToParent true fails inside addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return ShareDialogBinding.bind(root);
  }

  @NonNull
  public static ShareDialogBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view is reported by its resource name.
    int id;
    missingId: {
      // Lookups run top to bottom. For example, if btn_black_author and btn_qq are both absent,
      // the message names only btn_black_author.
      id = R.id.btn_black_author;
      SubmitButton blackAuthorButton = ViewBindings.findChildViewById(rootView, R.id.btn_black_author);
      if (blackAuthorButton == null) {
        break missingId;
      }

      // findChildViewById returns a generic type, so a view of another class under this id raises
      // ClassCastException at this assignment.
      id = R.id.btn_cancel;
      Button cancelButton = ViewBindings.findChildViewById(rootView, R.id.btn_cancel);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_group;
      Button groupButton = ViewBindings.findChildViewById(rootView, R.id.btn_group);
      if (groupButton == null) {
        break missingId;
      }

      id = R.id.btn_link;
      Button linkButton = ViewBindings.findChildViewById(rootView, R.id.btn_link);
      if (linkButton == null) {
        break missingId;
      }

      id = R.id.btn_qq;
      Button qqButton = ViewBindings.findChildViewById(rootView, R.id.btn_qq);
      if (qqButton == null) {
        break missingId;
      }

      id = R.id.btn_qz;
      Button qzButton = ViewBindings.findChildViewById(rootView, R.id.btn_qz);
      if (qzButton == null) {
        break missingId;
      }

      id = R.id.btn_wechat;
      Button wechatButton = ViewBindings.findChildViewById(rootView, R.id.btn_wechat);
      if (wechatButton == null) {
        break missingId;
      }

      id = R.id.btn_weibo;
      Button weiboButton = ViewBindings.findChildViewById(rootView, R.id.btn_weibo);
      if (weiboButton == null) {
        break missingId;
      }

      // The RecyclerView is found like any other child; no adapter or layout manager is set here.
      id = R.id.layout_list_header;
      RecyclerView listHeader = ViewBindings.findChildViewById(rootView, R.id.layout_list_header);
      if (listHeader == null) {
        break missingId;
      }

      // All nine children were found; the cast requires the root to be a LinearLayout.
      return new ShareDialogBinding((LinearLayout) rootView, blackAuthorButton, cancelButton,
          groupButton, linkButton, qqButton, qzButton, wechatButton, weiboButton, listHeader);
    }
    // id holds the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
